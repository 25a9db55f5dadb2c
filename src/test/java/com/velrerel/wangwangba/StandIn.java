package com.velrerel.wangwangba;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits, idling the paused main looper, for work that crosses the stand-in server; drives the
 * stand-in's own events; lets Robolectric's MediaPlayer "play" any data source.
 */
public class StandIn {
    public static final String HOST = System.getProperty("wwb.host", "127.0.0.1");
    private static boolean up;

    public static synchronized void awaitServer() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!up) {
            try (Socket s = new Socket(HOST, 26098)) {
                up = true;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        until(condition, 10000);
    }

    public static void until(Callable<Boolean> condition, long millis) throws Exception {
        awaitServer();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** GET on the stand-in (e.g. "/standin/bind?stb=..." on port 80); returns the body. */
    public static String get(int port, String pathAndQuery) throws Exception {
        awaitServer();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + port + pathAndQuery).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return read(in);
        }
    }

    /** the whole stream, as UTF-8 text */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** Every data source "plays" for the given time once prepared (call once per test). */
    public static void playableMedia(final int durationMillis) {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }
}
