package com.velrerel.wangwangba.util;

import com.velrerel.wangwangba.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static String code() {
        // Returns the first message logged under the tag, or null while none has arrived; the test
        // polls on that.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sam statistics")) return item.msg;
        return null;
    }

    @Test
    public void accessLogReachesTheServerWithTheBoxIdentity() throws Exception {
        StandIn.awaitServer();
        Statistics.statisticsRecord("WWB_001_SY", "CA001");
        StandIn.until(() -> code() != null);
        // 0: the server knew the app and the box from the headers HeaderClient added
        assertEquals("0", code());
    }
}
