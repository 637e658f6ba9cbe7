/*
 * A radio button that enlarges its text while checked. Text size is set in pixels from
 * AutoUtils.getPercentWidthSize, with base value 42 when checked and 36 when not.
 */
package com.lanvonia.waketv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zhy.autolayout.utils.AutoUtils;

public class TextSizeChangeRadioButton extends AppCompatRadioButton {

    public TextSizeChangeRadioButton(Context context) {
        super(context);
    }

    public TextSizeChangeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSizeChangeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // The resize follows every setChecked call, including the one a RadioGroup makes to
        // uncheck the previous button, so that button shrinks back.
        super.setChecked(checked);
        if (checked) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(42));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(36));
        }
    }
}
