/*
 * Exercises Logger configurations under Robolectric: debug ones echo to logcat and quiet ones do
 * not, a file configuration appends one line per event and posts it to a remote host, and an
 * encryptable one writes each line as Base64 AES ciphertext. Reflection clears LogEventLooper's
 * static looper before each file test so the new configuration takes effect, ShadowLog captures
 * logcat, and a local HttpServer records what was posted.
 */
package com.velrerel.kit.logger;

import android.util.Base64;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.velrerel.kit.logger.internal.LogEventLooper;
import com.velrerel.kit.utils.LogUtils;
import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
        // Each entry reads as its numeric priority then the message, e.g. "4 i" for an INFO line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.type + " " + item.msg);
        return lines;
    }

    @Test
    public void debugConfigurationsWriteToLogcatOthersDoNot() {
        Logger.init(new Configuration.Builder().debug(true).create());
        LogUtils.i("kit-debug", "i");
        LogUtils.d("kit-debug", "d");
        LogUtils.w("kit-debug", "w");
        Logger.get("kit-debug").e("e");
        // Both LogUtils and a Logger from Logger.get land in logcat, in the order called.
        assertEquals("[" + Log.INFO + " i, " + Log.DEBUG + " d, " + Log.WARN + " w, " + Log.ERROR + " e]",
                logcat("kit-debug").toString());

        // loggers made after a quiet configuration stay quiet
        Logger.init(new Configuration.Builder().create());
        LogUtils.e("kit-quiet", "e");
        assertTrue(logcat("kit-quiet").isEmpty());
    }

    @Test
    public void eachEventIsAppendedToTheFileAndSentToTheRemoteHost() throws Exception {
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port; the handler stores each request body and
        // answers 200 with no body.
        HttpServer remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        remote.createContext("/log", exchange -> {
            received.add(StandIn.read(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        remote.start();
        File file = new File(Files.createTempDirectory("kit-log").toFile(), "logs/app.log");
        // the looper keeps the configuration it was first made with: start it afresh
        Field looper = LogEventLooper.class.getDeclaredField("mLooper");
        looper.setAccessible(true);
        looper.set(null, null);
        // The remote parameter name "line" becomes the form key checked below.
        Logger.init(new Configuration.Builder().fileName(file.getPath())
                .logRemoteHost("http://127.0.0.1:" + remote.getAddress().getPort() + "/log").logRemoteParamName("line").create());
        Logger logger = Logger.get("kit-file");
        logger.i("喂食 8:00");
        StandIn.until(() -> received.size() == 1);
        // The timestamps have whole-second resolution, so waiting over a second makes the second
        // stamp strictly later.
        Thread.sleep(1100);
        // the second event gets the first one's recycled builder
        logger.e("second");
        StandIn.until(() -> received.size() == 2);
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        long[] stamps = new long[2];
        for (int i = 0; i < 2; i++) {
            // A limit of 4 keeps the message whole though it holds a space: level, date, time,
            // message.
            String[] parts = lines.get(i).split(" ", 4);
            assertEquals(new String[]{"I", "E"}[i], parts[0]);
            assertEquals(new String[]{"喂食 8:00", "second"}[i], parts[3]);
            stamps[i] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parts[1] + " " + parts[2]).getTime();
            // The posted body is the param name, "=", and the whole file line URL-encoded as
            // UTF-8.
            assertEquals("line=" + URLEncoder.encode(lines.get(i), "utf-8"), received.get(i));
        }
        // each is stamped when it is logged
        assertEquals(System.currentTimeMillis() - 1100, stamps[0], 3000);
        assertTrue(stamps[1] > stamps[0]);

        // a remote that is gone is skipped, and the file goes on
        remote.stop(0);
        logger.w("third");
        logger.d("fourth");
        // The file must reach four lines even though both posts fail; this wait gets an explicit
        // 20000.
        StandIn.until(() -> Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).size() == 4, 20000);
        assertTrue(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).get(3).startsWith("D "));
        // No further body arrived, so the count stays at the two from before the stop.
        assertEquals(2, received.size());
    }

    @Test
    public void anEncryptableConfigurationWritesEachLineEncrypted() throws Exception {
        File file = new File(Files.createTempDirectory("kit-log").toFile(), "secret.log");
        Field looper = LogEventLooper.class.getDeclaredField("mLooper");
        looper.setAccessible(true);
        looper.set(null, null);
        // Sixteen bytes make an AES-128 key.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        Logger.init(new Configuration.Builder().fileName(file.getPath()).encryptLog().encryptKey(key).encryptType("AES").create());
        Logger.get("kit-secret").i("喂食 8:00");
        StandIn.until(() -> file.exists() && !Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).isEmpty());
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Each file line is Base64 without line wraps; decoding it and decrypting with the same
        // key and "AES" transformation yields the plain line.
        String line = new String(cipher.doFinal(Base64.decode(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).get(0), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        // Passing the line as the message shows the decrypted text when the check fails.
        assertTrue(line, line.startsWith("I ") && line.endsWith(" 喂食 8:00"));
    }
}
