/*
 * Stand-in for zhy AutoLayout's AutoLayoutHelper (com.zhy:autolayout, not served by Maven Central):
 * scales the children of a layout from their design sizes. Layouts here are written in plain sizes,
 * so there is nothing to scale.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoLayoutHelper {

    public AutoLayoutHelper(ViewGroup host) {
    }

    public void adjustChildren() {
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        return new AutoLayoutInfo();
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
