/*
 * Stand-in for dalong's MarqueeView (com.dalong:marqueeview, not served by Maven Central): one
 * line of text that scrolls across while startScroll is in force.
 */
package com.dalong.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
