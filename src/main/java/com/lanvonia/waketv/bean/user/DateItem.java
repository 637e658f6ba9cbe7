/*
 * Picker entry pairing a time with the label the picker displays; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.lanvonia.waketv.bean.user;

import sylanix.sdk.PickerViewData;

import android.support.annotation.Keep;

@Keep
public class DateItem implements PickerViewData {
    public DateItem(long time, String label) {
        this.time = time;
        this.label = label;
    }
    public long time;
    public String label;

    @Override
    public String getPickerViewText() {
        return label;
    }
}
