/*
 * Stand-in server: the endpoints the app calls, each answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

import com.google.gson.JsonObject;

public class Routes {
    private final StandInServer server;

    Routes(StandInServer server) {
        this.server = server;
    }

    void register() {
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
}
