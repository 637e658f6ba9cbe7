package com.yunos.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) whether or not it has the focus, as the titles of
 * AliViewDoubleTitle do.
 */
public class AliScrollTextView extends TextView {

    public AliScrollTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
