/*
 * Stand-in server: what each box (stb) has done, kept in memory for the server's life.
 */
package com.velrerel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class State {
    public static class Box {
        public final String stb;
        public final JsonArray accessLog = new JsonArray();

        Box(String stb) {
            this.stb = stb;
        }
    }

    private final JsonObject catalogue;
    private final Map<String, Box> boxes = new HashMap<>();

    State(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    public synchronized Box box(String stb) {
        Box box = boxes.get(stb);
        if (box == null) {
            box = new Box(stb);
            boxes.put(stb, box);
        }
        return box;
    }
}
