package com.lanvonia.waketv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the settings screen: it takes focus and clicks, and grows a little while focused.
 */
public class FocusContainer extends LinearLayout {

    public FocusContainer(Context context) {
        super(context);
    }

    public FocusContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.1f : 1f;
            ViewCompat.animate(v).scaleX(scale).scaleY(scale).start();
        });
    }
}
