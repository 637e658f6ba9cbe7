/*
 * Stand-in for zhy AutoLayout's AutoLayoutInfo (com.zhy:autolayout, not served by Maven Central):
 * the sizes of a child that its layout gives in px of the 1920 px wide design, to be scaled to the
 * screen.
 */
package com.zhy.autolayout;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    /** Design sizes in px, or -1 where the layout gives no px size. */
    int width = -1, height = -1;

    public void fillAttrs(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width >= 0) {
            params.width = AutoUtils.getPercentWidthSize(width);
        }
        if (height >= 0) {
            params.height = AutoUtils.getPercentWidthSize(height);
        }
    }
}
