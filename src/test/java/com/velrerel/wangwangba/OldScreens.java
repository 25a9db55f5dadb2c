package com.velrerel.wangwangba;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.CacheDispatcher;
import com.velrerel.kit.messenger.MessengerClient;
import com.velrerel.wangwangba.util.AppUtil;
import com.velrerel.wangwangba.util.ResourceLoader;
import com.velrerel.wangwangba.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the older screens (root package). */
public class OldScreens {

    /** The singletons of the older screens keep the context of the test that made them: start afresh. */
    public static void fresh() {
        ReflectionHelpers.setStaticField(ResourceLoader.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MessengerClient.class, "sInstance", null);
        ShadowLog.clear();
    }

    /** Lets the clock run on 50 ms, for work handed over after a delay (Picasso's batches); true. */
    public static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** This box's id on the stand-in. */
    public static String stb() {
        return Util.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** Whether DataReport wrote this report. */
    public static boolean reported(String report) {
        return logged("DataReport", report);
    }

    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /** Destroys a screen that bound the push socket, and waits until the socket is let go. */
    public static void close(ActivityController<?> controller) throws Exception {
        controller.pause().stop().destroy();
        StandIn.until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Receiver")) {
                if (item.msg.startsWith("@@@ on receiving UBD")) return true;
            }
            return false;
        });
    }

    /** The home as the welcome screen opens it, its push socket bound. */
    public static ActivityController<Login2Activity> home() throws Exception {
        HuanyingActivity welcome = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityController<Login2Activity> home = Robolectric.buildActivity(Login2Activity.class, started(welcome)).setup();
        StandIn.until(() -> logged("MessengerReceiver", "@@@ >> handle event bind"));
        return home;
    }

    /** How many Volley request queues run (one cache thread each). */
    public static long queues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    /** Makes the surface of a SurfaceView, as the window would. */
    public static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    /** The address a MediaPlayer was given. */
    public static String source(MediaPlayer player) {
        return ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
    }

    /** The intent the diary screens build for a media pager: the sources, their kinds and covers, and where to open. */
    public static Intent media(Class<?> pager, int position, List<String> urls, List<String> types, List<String> covers) {
        return new Intent(RuntimeEnvironment.getApplication(), pager).putExtra("position", position)
                .putStringArrayListExtra("urls", new ArrayList<>(urls))
                .putStringArrayListExtra("urls2", new ArrayList<>(types))
                .putStringArrayListExtra("urls3", new ArrayList<>(covers));
    }

    /** The intent the activity started last (null when none). */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
