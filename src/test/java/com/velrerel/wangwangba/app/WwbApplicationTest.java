/*
 * Checks that starting the application fills the static Product fields from the manifest and build
 * settings, and that the stored box id equals the one Util.getDeviceId returns.
 */
package com.velrerel.wangwangba.app;

import com.velrerel.wangwangba.util.Product;
import com.velrerel.wangwangba.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WwbApplicationTest {
    @Test
    public void startFillsProductFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WwbApplication);
        assertEquals("qibo", Product.flavor);
        assertEquals("wangwangba", Product.appId);
        assertEquals("wwb-tv-key", Product.appKey);
        assertEquals("com.velrerel.wangwangba", Product.packageName);
        assertEquals("3.0.2", Product.versionName);
        assertEquals(31, Product.versionCode);
        // Only a minimum length is asserted, since the id is not a fixed value.
        assertTrue(Product.stb.length() >= 8);
        assertEquals(Product.stb, Util.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
