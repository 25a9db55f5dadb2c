/*
 * Stand-in server: the endpoints of the older screens (root package), answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoutesOld {
    private final StandInServer server;
    /** updateData.jsp names only the media id: the box each diary item was sent to */
    private final Map<Long, String> mediaOwners = new ConcurrentHashMap<>();

    RoutesOld(StandInServer server) {
        this.server = server;
    }

    void register() {
        final JsonObject catalogue = server.catalogue;
        server.state.addPushListener((stb, tag, data) -> {
            if ("wangwangba.journal.add".equals(tag)) mediaOwners.put(data.get("mediaId").getAsLong(), stb);
        });
        // the growth diary of the box (userId): its bound WeChat users, its media newest first, the bind QR code
        server.route(80, "GET", "/wangwangba/data\\.jsp", call -> {
            State.Box box = server.state.box(call.query.get("userId"));
            JsonArray users = new JsonArray();
            JsonArray media = new JsonArray();
            synchronized (box) {
                users.addAll(box.users);
                media.addAll(box.media);
            }
            JsonObject reply = new JsonObject();
            reply.add("userList", users);
            reply.add("mediaList", media);
            reply.addProperty("qrUrl", "/img/bind-qr.png");
            return reply;
        });
        // deletes one diary item: "true" when it was there
        server.route(80, "GET", "/wangwangba/updateData\\.jsp", call -> {
            long mediaId = Long.parseLong(call.query.get("mediaId"));
            String stb = mediaOwners.get(mediaId);
            return String.valueOf(stb != null && server.state.deleteMedia(stb, mediaId));
        });
        // the skin images on the media CDN
        server.route(80, "GET", "/skin/(.+)\\.png", call -> Routes.png("skin-" + call.match.group(1)));
        server.route(8061, "GET", "/dogtv/getversion", call -> catalogue.get("oldVersion"));
        server.route(8062, "GET", "/api/wangwangba/wikis/all", call -> catalogue.get("oldWikis"));
        server.route(8062, "GET", "/api/wangwangba/shows/all", call -> catalogue.get("oldShows"));
        server.route(8062, "GET", "/api/wangwangba/hots/all", call -> catalogue.get("oldHots"));
        server.route(8062, "GET", "/api/wangwangba/dogtvprograms/all", call -> catalogue.get("oldDogtvPrograms"));
        server.route(8062, "GET", "/api/wangwangba/trailer", call -> catalogue.get("oldTrailer"));
        // a trailer, channel or show video by its token
        server.route(8062, "GET", "/api/wangwangba/(program|show)/(.+)", call -> new StandInServer.Reply(200, "video/mp4",
                ("placeholder media " + call.match.group(2)).getBytes(StandardCharsets.UTF_8)));
        // the box tells which WeChat users it shows: resultCode 1 when each is bound to it
        server.route(8062, "POST", "/api/wangwangba/journal/binds", call -> {
            State.Box box = server.state.box(call.param("stb"));
            JsonObject reply = new JsonObject();
            boolean bound = true;
            synchronized (box) {
                for (String id : call.param("wxuserids").split(",")) {
                    boolean found = id.isEmpty();
                    for (JsonElement user : box.users) found |= user.getAsJsonObject().get("weixinId").getAsString().equals(id);
                    bound &= found;
                }
            }
            reply.addProperty("resultCode", bound ? 1 : 0);
            return reply;
        });
        // the skins: newer than the version the box has (none at first) means an update with every item
        server.route(8062, "POST", "/api/common/product/resversion/check/.+", call -> {
            JsonObject skins = catalogue.getAsJsonObject("oldSkins");
            JsonObject data = new JsonObject();
            boolean needUpdate = !skins.get("version").getAsString().equals(call.param("version"));
            data.addProperty("needUpdate", needUpdate);
            data.add("version", skins.get("version"));
            if (needUpdate) {
                for (String list : Arrays.asList("appBackgrounds", "welcomeBackgrounds", "orderWindowBackgrounds")) data.add(list, skins.get(list));
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
    }
}
