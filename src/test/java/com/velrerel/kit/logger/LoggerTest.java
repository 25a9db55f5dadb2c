package com.velrerel.kit.logger;

import android.util.Log;

import com.velrerel.kit.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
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
        assertEquals("[" + Log.INFO + " i, " + Log.DEBUG + " d, " + Log.WARN + " w, " + Log.ERROR + " e]",
                logcat("kit-debug").toString());

        // loggers made after a quiet configuration stay quiet
        Logger.init(new Configuration.Builder().create());
        LogUtils.e("kit-quiet", "e");
        assertTrue(logcat("kit-quiet").isEmpty());
    }
}
