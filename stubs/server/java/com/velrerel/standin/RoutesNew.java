/*
 * Stand-in server: the endpoints of the newer screens (activity/, fragment/, model/), answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Registers the newer screens' handlers on the shared server; most wrap a catalogue entry via
 * data() in a {code:0, data} envelope, and a missing entry becomes a 404 text reply. find()
 * searches each contentList under arrange, multivideo, trailer and live for a contentUid, and
 * video() reshapes a video hit into the history form with a URL under mediaBase. These routes read
 * or write a box's history, media, users and orders only while holding that box's monitor, and
 * reads hand back fresh arrays. Browsing a video moves it to the front of the history. This object
 * holds each box's trailer choice and the order counter: order numbers are WWB plus the counter
 * padded to eight digits, so the first is WWB00000001. The payment check always answers unpaid,
 * and getorder returns an empty sign.
 */
public class RoutesNew {
    private final StandInServer server;
    /** the trailer each box is shown: "images" (the carousel, at first) or "video" */
    private final Map<String, String> trailers = new ConcurrentHashMap<>();
    private int nextOrder = 1;

    RoutesNew(StandInServer server) {
        this.server = server;
    }

    void register() {
        // the home tabs: one arranged list per uid
        server.route(26098, "GET", "/v_0_0_1/arrange/(\\w+)", call -> data(server.catalogue.getAsJsonObject("arrange").get(call.match.group(1))));
        server.route(26098, "GET", "/v_0_0_1/trailer", call ->
                data(server.catalogue.getAsJsonObject("trailer").get(trailers.getOrDefault(String.valueOf(call.header("stbid")), "images"))));
        // the operator switches a box's trailer (parentType=images|video)
        server.route(80, "GET", "/standin/trailer", call -> {
            trailers.put(call.query.get("stb"), call.query.get("parentType"));
            return data(server.catalogue.getAsJsonObject("trailer").get(call.query.get("parentType")));
        });
        server.route(26098, "GET", "/v_0_0_1/videourl/(\\w+)", call -> {
            JsonObject video = video(call.match.group(1));
            return video == null ? StandInServer.text(404, "no such video") : data(video.get("videoUrl"));
        });
        server.route(26098, "GET", "/v_0_0_1/multivideo/(\\w+)", call -> data(server.catalogue.getAsJsonObject("multivideo").get(call.match.group(1))));
        server.route(26098, "GET", "/v_0_0_1/live", call -> data(server.catalogue.get("live")));
        // the episodes around a video: its album, else the videos of the list it was picked from
        server.route(26098, "GET", "/v_0_0_1/videolist/(\\w+)", call -> {
            JsonObject self = find(call.match.group(1));
            JsonElement parent = server.catalogue.getAsJsonObject("multivideo").get(String.valueOf(call.query.get("parentUid")));
            if (parent == null) parent = server.catalogue.getAsJsonObject("arrange").get(String.valueOf(call.query.get("parentUid")));
            if (self == null) return StandInServer.text(404, "no such video");
            JsonArray episodes = new JsonArray();
            for (JsonElement e : parent == null ? new JsonArray() : parent.getAsJsonObject().getAsJsonArray("contentList")) {
                if ("video".equals(e.getAsJsonObject().get("type").getAsString())) episodes.add(e);
            }
            if (!episodes.contains(self)) episodes.add(self);
            JsonObject answer = new JsonObject();
            answer.addProperty("parentType", call.query.get("parentType"));
            answer.addProperty("parentUid", call.query.get("parentUid"));
            answer.add("contentList", episodes);
            return data(answer);
        });
        // viewing history: recorded by the episode player, newest first
        server.route(26098, "POST", "/v_0_0_1/browse/(\\w+)", call -> {
            JsonObject video = video(call.param("videoUid"));
            if (video == null) return code(404);
            State.Box box = server.state.box(call.match.group(1));
            synchronized (box) {
                for (int i = box.history.size() - 1; i >= 0; i--) {
                    if (box.history.get(i).getAsJsonObject().get("videoUid").equals(video.get("videoUid"))) box.history.remove(i);
                }
                JsonArray older = copy(box.history);
                while (box.history.size() > 0) box.history.remove(0);
                box.history.add(video);
                box.history.addAll(older);
            }
            return code(0);
        });
        server.route(26098, "GET", "/v_0_0_1/browses/(\\w+)", call -> {
            State.Box box = server.state.box(call.match.group(1));
            synchronized (box) {
                return data(copy(box.history));
            }
        });
        server.route(26098, "GET", "/wangwangba/hots/all", call -> data(new JsonArray()));
        // an event page a tile names
        server.route(0, "GET", "/event/(.+)\\.html", call -> new StandInServer.Reply(200, "text/html;charset=UTF-8",
                ("<html><body style=\"background:#1b2330;color:#fff\"><h1>" + call.match.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));

        // the growth diary (WeChat): users, media, the bind QR code, deletes
        server.route(80, "GET", "/folivora/weiuser/users/wangwangba", call -> {
            State.Box box = server.state.box(call.query.get("stbId"));
            synchronized (box) {
                return data(copy(box.users));
            }
        });
        server.route(80, "GET", "/folivora/weivideo/videos/wangwangba", call -> media(call.query.get("stbId"), "video"));
        server.route(80, "GET", "/folivora/weiimages/images/wangwangba", call -> media(call.query.get("stbId"), "img"));
        server.route(80, "DELETE", "/folivora/(?:weivideo/video|weiimages/image)/(\\d+)", call ->
                code(server.state.deleteMedia(String.valueOf(call.header("stbid")), Long.parseLong(call.match.group(1))) ? 0 : 404));
        server.route(80, "GET", "/folivora/weiqrcode/qrcodes/wangwangba", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("data", "http://" + server.host + "/standin/qr/" + call.query.get("stbId") + ".png");
            return answer;
        });
        // the bind QR code: it encodes the address a phone opens to bind itself to the box
        server.route(80, "GET", "/standin/qr/(\\w+)\\.png", call -> {
            BitMatrix matrix = new QRCodeWriter().encode("http://" + server.host + "/standin/bind?stb=" + call.match.group(1), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StandInServer.Reply(200, "image/png", out.toByteArray());
        });

        // billing: plans, orders, the check (always unpaid: no payment reaches this stand-in)
        server.route(8062, "GET", "/api/common/subjects/(\\w+)", call -> {
            if (!server.catalogue.get("appId").getAsString().equals(call.match.group(1))) return StandInServer.text(404, "no such app");
            JsonObject list = new JsonObject();
            list.add("list", server.catalogue.get("plans"));
            return data(list);
        });
        server.route(8062, "GET", "/api/common/wpay/check/(\\w+)", call -> {
            JsonObject check = new JsonObject();
            check.addProperty("payCompleted", false);
            check.addProperty("expiretime", "");
            return data(check);
        });
        server.route(8062, "POST", "/api/common/wpay/getorder", call -> {
            JsonObject order = new JsonObject();
            synchronized (this) {
                order.addProperty("order", String.format("WWB%08d", nextOrder++));
            }
            for (String name : new String[]{"subject", "subjectid", "price", "provider", "flavor"}) order.addProperty(name, call.param(name));
            State.Box box = server.state.box(call.param("stb"));
            synchronized (box) {
                box.orders.add(order);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("order", order.get("order").getAsString());
            answer.addProperty("sign", "");
            return data(answer);
        });
        server.route(8066, "POST", "/user/orders", call -> {
            State.Box box = server.state.box(call.param("stb"));
            JsonObject orders = new JsonObject();
            synchronized (box) {
                JsonObject last = box.orders.size() == 0 ? null : box.orders.get(box.orders.size() - 1).getAsJsonObject();
                orders.addProperty("subjects", last == null ? "未开通会员" : last.get("subject").getAsString() + " 待支付");
                orders.addProperty("expMessage", last == null ? "开通会员后可观看全部视频" : "订单 " + last.get("order").getAsString() + " 未完成支付");
            }
            return data(orders);
        });
    }

    /** the envelope every answer comes in; nothing in the catalogue under that name is a 404 */
    private static Object data(JsonElement data) {
        if (data == null) return StandInServer.text(404, "not in the catalogue");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    /** a content entry of the catalogue with this uid, or null */
    private JsonObject find(String uid) {
        for (JsonElement list : new JsonElement[]{server.catalogue.get("arrange"), server.catalogue.get("multivideo"), server.catalogue.get("trailer")}) {
            for (Map.Entry<String, JsonElement> e : list.getAsJsonObject().entrySet()) {
                for (JsonElement item : e.getValue().getAsJsonObject().getAsJsonArray("contentList")) {
                    if (item.getAsJsonObject().get("contentUid").getAsString().equals(uid)) return item.getAsJsonObject();
                }
            }
        }
        for (JsonElement item : server.catalogue.getAsJsonObject("live").getAsJsonArray("contentList")) {
            if (item.getAsJsonObject().get("contentUid").getAsString().equals(uid)) return item.getAsJsonObject();
        }
        return null;
    }

    /** a video as the history holds it: {videoUid, name, firstCover, videoUrl}, or null */
    private JsonObject video(String uid) {
        JsonObject item = uid == null ? null : find(uid);
        if (item == null || !"video".equals(item.get("type").getAsString())) return null;
        JsonObject video = new JsonObject();
        video.addProperty("videoUid", uid);
        video.add("name", item.get("name"));
        video.add("firstCover", item.get("firstcover"));
        video.addProperty("videoUrl", server.catalogue.get("mediaBase").getAsString() + "/media/" + uid + ".mp4");
        return video;
    }

    private static JsonArray copy(JsonArray array) {
        JsonArray copy = new JsonArray();
        copy.addAll(array);
        return copy;
    }

    private Object media(String stb, String mediaType) {
        State.Box box = server.state.box(stb);
        JsonArray list = new JsonArray();
        synchronized (box) {
            for (JsonElement item : box.media) {
                if (mediaType.equals(item.getAsJsonObject().get("mediaType").getAsString())) list.add(item);
            }
        }
        return data(list);
    }
}
