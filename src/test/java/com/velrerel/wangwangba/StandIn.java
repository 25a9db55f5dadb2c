package com.velrerel.wangwangba;

import android.os.Looper;

import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits, idling the paused main looper, for work that crosses the stand-in server.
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
}
