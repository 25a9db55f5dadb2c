/*
 * Stand-in server: what each box (stb) has done, kept in memory for the server's life. A new box
 * starts with nobody bound and an empty diary, history and order list.
 */
package com.velrerel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class State {
    /** Told of each message the server would push to a box. */
    public interface PushListener {
        void push(String stb, String tag, JsonObject data);
    }

    public static class Box {
        public final String stb;
        public final JsonArray accessLog = new JsonArray();
        /** WeChat users bound to the box: {weixinId, nickName, avatar} */
        public final JsonArray users = new JsonArray();
        /** the diary, newest first: {mediaId, mediaType, src, iconSrc, nickName, avatar, uploadDate, weixinId} */
        public final JsonArray media = new JsonArray();
        /** viewing history, newest first */
        public final JsonArray history = new JsonArray();
        /** orders made, oldest first */
        public final JsonArray orders = new JsonArray();

        Box(String stb) {
            this.stb = stb;
        }
    }

    private final JsonObject catalogue;
    private final Map<String, Box> boxes = new HashMap<>();
    private final List<PushListener> listeners = new ArrayList<>();
    private int nextMediaId = 1;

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

    public synchronized void addPushListener(PushListener listener) {
        listeners.add(listener);
    }

    private void push(String stb, String tag, JsonObject data) {
        for (PushListener l : listeners) l.push(stb, tag, data);
    }

    /** A phone scans the box's bind QR code: the next WeChat user of the catalogue is bound. */
    public JsonObject bind(String stb) {
        Box box = box(stb);
        JsonObject user;
        synchronized (box) {
            JsonArray all = catalogue.getAsJsonArray("wechatUsers");
            JsonObject template = all.get(box.users.size() % all.size()).getAsJsonObject();
            user = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.entrySet()) user.add(e.getKey(), e.getValue());
            user.addProperty("weixinId", template.get("weixinId").getAsString() + "-" + box.users.size());
            box.users.add(user);
        }
        push(stb, "wangwangba.journal.bind", user);
        return user;
    }

    /** A bound user sends a picture ("img") or a video to the box's diary. */
    public JsonObject addMedia(String stb, String mediaType, String uploadDate) {
        Box box = box(stb);
        JsonObject item = new JsonObject();
        synchronized (box) {
            if (box.users.size() == 0) return null;
            JsonObject user = box.users.get(0).getAsJsonObject();
            int id;
            synchronized (this) {
                id = nextMediaId++;
            }
            String base = catalogue.get("mediaBase").getAsString();
            boolean img = "img".equals(mediaType);
            item.addProperty("mediaId", id);
            item.addProperty("mediaType", img ? "img" : "video");
            item.addProperty("src", img ? base + "/img/diary-" + id + ".png" : base + "/media/diary-" + id + ".mp4");
            item.addProperty("iconSrc", base + "/img/diary-cover-" + id + ".png");
            item.addProperty("nickName", user.get("nickName").getAsString());
            item.addProperty("avatar", user.get("avatar").getAsString());
            item.addProperty("weixinId", user.get("weixinId").getAsString());
            item.addProperty("uploadDate", uploadDate != null ? uploadDate : new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JsonArray older = new JsonArray();
            older.addAll(box.media);
            while (box.media.size() > 0) box.media.remove(0);
            box.media.add(item);
            box.media.addAll(older);
        }
        push(stb, "wangwangba.journal.add", item);
        return item;
    }

    /** Removes a diary item; false when the box has no such item. */
    public boolean deleteMedia(String stb, long mediaId) {
        Box box = box(stb);
        synchronized (box) {
            for (Iterator<JsonElement> it = box.media.iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("mediaId").getAsLong() == mediaId) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }
}
