/*
 * Stand-in for zhy AutoLayout's AutoUtils (com.zhy:autolayout, not served by Maven Central).
 * Sizes in the code are given for a 1920 px wide design; they are scaled to the screen's width.
 */
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.view.View;

public class AutoUtils {
    private static final int DESIGN_WIDTH = 1920;

    public static int getPercentWidthSize(int val) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return (int) ((long) val * screenWidth / DESIGN_WIDTH);
    }

    /** Layouts here are written in plain sizes, so a view needs no scaling after inflation. */
    public static void autoSize(View view) {
    }
}
