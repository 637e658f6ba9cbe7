/*
 * Stand-in for zhy AutoLayout's AutoLayoutHelper (com.zhy:autolayout, not served by Maven Central):
 * reads the px sizes of a child's layout attributes and scales the children of a layout to the
 * screen before they are measured.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLayoutHelper {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child.getLayoutParams() instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) child.getLayoutParams()).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(child);
                }
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        info.width = px(attrs.getAttributeValue(ANDROID, "layout_width"));
        info.height = px(attrs.getAttributeValue(ANDROID, "layout_height"));
        return info;
    }

    private static int px(String value) {
        return value != null && value.endsWith("px") ? (int) Float.parseFloat(value.substring(0, value.length() - 2)) : -1;
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
