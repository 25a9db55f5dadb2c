/*
 * Checks that WBSUtils refuses its secrets with a LinkageError when its native library is missing,
 * and that CharUtils.wipe zeroes a char array and accepts null.
 */
package com.velrerel.kit.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WBSUtilsTest {
    @Test
    public void theHiddenKeysStayHiddenAndAPasswordCanBeWiped() {
        // libwbs is absent: every secret is refused, the first time and after
        for (int i = 0; i < 2; i++) {
            try {
                WBSUtils.getAliPayAppId();
                fail("a secret without the native library");
            } catch (LinkageError expected) {
            }
        }
        char[] password = "secret".toCharArray();
        CharUtils.wipe(password);
        assertArrayEquals(new char[6], password);
        CharUtils.wipe(null);
    }
}
