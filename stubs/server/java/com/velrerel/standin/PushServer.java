/*
 * Stand-in for the push server (kit/messenger): a socket.io server (for the 1.x client) on port 8069.
 * It greets each socket (HEL {}), binds the box the socket names (BND {appid, flavor, appkey, stb},
 * answered with BND), takes heartbeats (BET), echoes UBD, PUS and RSM, and pushes
 * MSG {tag, body {resultCode:1, message, data}} to every socket bound for a box when the shared
 * State tells of a message (a phone binds to the box, a diary item is added). It never pushes a
 * payment on its own.
 */
package com.velrerel.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    public static final int PORT = 8069;

    private final StandInServer server;
    /** the box (stb) each socket bound, by socket */
    private final Map<UUID, String> bound = new ConcurrentHashMap<>();
    private SocketIOServer io;

    PushServer(StandInServer server) {
        this.server = server;
    }

    void start() {
        Configuration config = new Configuration();
        config.setHostname(server.host);
        config.setPort(PORT);
        // a run started right after another finds the port still closing
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> client.sendEvent("HEL", new HashMap<String, Object>()));
        io.addDisconnectListener(client -> bound.remove(client.getSessionId()));
        io.addEventListener("BND", Map.class, (client, data, ack) -> {
            Object stb = data == null ? null : data.get("stb");
            if (stb != null) {
                bound.put(client.getSessionId(), stb.toString());
            }
            System.out.println(PORT + " BND " + stb);
            client.sendEvent("BND", new HashMap<String, Object>());
        });
        io.addEventListener("BET", Object.class, (client, data, ack) -> { });
        io.addEventListener("UBD", Object.class, (client, data, ack) -> {
            bound.remove(client.getSessionId());
            client.sendEvent("UBD");
        });
        io.addEventListener("PUS", Object.class, (client, data, ack) -> client.sendEvent("PUS"));
        io.addEventListener("RSM", Object.class, (client, data, ack) -> client.sendEvent("RSM"));
        io.start();
        server.state.addPushListener(this::push);
    }

    private void push(String stb, String tag, com.google.gson.JsonObject data) {
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, Object> message = new LinkedHashMap<>();
        try {
            body.put("resultCode", 1);
            body.put("message", "ok");
            body.put("data", new ObjectMapper().readValue(data.toString(), Map.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        message.put("tag", tag);
        message.put("body", body);
        for (SocketIOClient client : io.getAllClients()) {
            if (stb.equals(bound.get(client.getSessionId()))) {
                System.out.println(PORT + " MSG " + tag + " -> " + stb);
                client.sendEvent("MSG", message);
            }
        }
    }
}
