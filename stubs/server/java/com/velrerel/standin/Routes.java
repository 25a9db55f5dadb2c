/*
 * Stand-in server: the endpoints the app calls, each answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class Routes {
    private final StandInServer server;

    Routes(StandInServer server) {
        this.server = server;
    }

    void register() {
        // every image the catalogue names: a small placeholder PNG, one colour per name
        server.route(0, "GET", "/img/(.+)\\.png", call -> png(call.match.group(1)));
        // every media file the catalogue names: a placeholder the player is handed
        server.route(0, "GET", "/media/(.+)", call -> new StandInServer.Reply(200, "video/mp4",
                ("placeholder media " + call.match.group(1)).getBytes(StandardCharsets.UTF_8)));
        // a phone scans the box's bind QR code (the QR image encodes this address)
        server.route(80, "GET", "/standin/bind", call -> server.state.bind(call.query.get("stb")));
        // a bound user sends a picture (mediaType=img) or a video to the box
        server.route(80, "GET", "/standin/media", call -> {
            JsonObject item = server.state.addMedia(call.query.get("stb"), call.query.get("mediaType"), call.query.get("uploadDate"));
            return item != null ? item : StandInServer.text(409, "nobody is bound to this box");
        });
        // util/Statistics: logs one access per page for the box that names itself in the headers
        server.route(26098, "GET", "/v_0_0_1/accesslog", call -> {
            JsonObject reply = new JsonObject();
            String stb = call.header("stbid");
            String appId = call.header("appId");
            String sourceId = call.query.get("sourceId");
            if (stb == null || stb.isEmpty() || !server.catalogue.get("appId").getAsString().equals(appId)) {
                reply.addProperty("code", 401);
            } else if (sourceId == null) {
                reply.addProperty("code", 400);
            } else {
                State.Box box = server.state.box(stb);
                JsonObject entry = new JsonObject();
                entry.addProperty("sourceId", sourceId);
                entry.addProperty("classificationId", call.query.get("classificationId"));
                entry.addProperty("flavor", call.header("flavor"));
                synchronized (box) {
                    box.accessLog.add(entry);
                    reply.addProperty("code", 0);
                    reply.addProperty("count", box.accessLog.size());
                }
            }
            return reply;
        });
    }

    static StandInServer.Reply png(String name) throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }
}
