/*
 * Checks VersionUtils.hasNewVersion(local, online) against fixed pairs of version strings, each
 * assertion stating whether the online one must count as newer.
 */
package com.lanvonia.waketv.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The version compare behind the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void onlineVersionCountsAsNewerPartByPartAsNumbers() {
        assertTrue(VersionUtils.hasNewVersion("1.2.9", "1.2.10"));
        assertTrue(VersionUtils.hasNewVersion("2.1.1", "3.0.0"));
        assertFalse(VersionUtils.hasNewVersion("2.1.1", "2.1.1"));
        assertFalse(VersionUtils.hasNewVersion("2.1.1", "2.0.9"));
        // An online version with fewer parts ("2.2") must not count as newer than "2.1.1", and an
        // empty online version never does, while an empty local one does.
        assertFalse(VersionUtils.hasNewVersion("2.1.1", "2.2"));
        assertFalse(VersionUtils.hasNewVersion("2.1.1", ""));
        assertTrue(VersionUtils.hasNewVersion("", "2.1.1"));
    }
}
