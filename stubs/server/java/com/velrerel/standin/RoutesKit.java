/*
 * Stand-in server: the endpoints of the kit library (com.velrerel.kit): the media players' play-token
 * resolver (26080), the HTTP proxy the Tianjin player resolves through (10011), the Anhui player's CDN
 * path, a value echo for the HTTP client, an Alipay precreate answer and a picture to blur.
 */
package com.velrerel.standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class RoutesKit {
    private final StandInServer server;

    RoutesKit(StandInServer server) {
        this.server = server;
    }

    void register() {
        // kit.media: GET {tokenResolverUrl}/{token} -> {"data":{"playUrl":...}}; the Anhui player puts
        // its CDN host before the play URL, the other players play it as given
        server.route(26080, "GET", "/playurl/flavor/([^/]+)/([^/]+)/([^/]+)", call -> {
            String key = "anhui".equals(call.match.group(1)) ? "kitCdnPlayUrl" : "kitPlayUrl";
            JsonObject data = new JsonObject();
            data.addProperty("playUrl", server.catalogue.get(key).getAsString().replace("{token}", call.match.group(3)));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        // the HTTP proxy of the Tianjin player: fetches what it is asked for on this stand-in
        server.route(10011, "GET", ".*", call -> {
            String host = call.header("host");
            if (host == null || !host.startsWith(server.host + ":")) {
                return StandInServer.text(403, "this proxy only reaches the stand-in");
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + call.path).openConnection();
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new StandInServer.Reply(status, c.getContentType(), StandInServer.readAll(in));
            }
        });
        // the Anhui player's CDN (http://<host>/600): the media files
        server.route(80, "GET", "/600/media/(.+)", call -> new StandInServer.Reply(200, "video/mp4",
                ("placeholder media " + call.match.group(1)).getBytes(StandardCharsets.UTF_8)));
        // kit.net: the "value" param (query or form) as text
        server.route(80, "GET", "/kit/value", call -> call.param("value"));
        server.route(80, "POST", "/kit/value", call -> call.param("value"));
        // kit.net.alipay: a precreate answer as the gateway words it (unsigned: no key is held here)
        server.route(80, "GET", "/kit/alipay/precreate", call -> server.catalogue.get("kitAlipayPrecreate"));
        // kit.widget's blur views: a picture, left half black, right half white
        server.route(80, "GET", "/kit/halves.png", call -> {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(80, 0, 80, 90);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StandInServer.Reply(200, "image/png", out.toByteArray());
        });
    }
}
