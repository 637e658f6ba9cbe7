package com.lanvonia.waketv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small string cache that outlives the process (BaseApplication.aCache).
 */
public class ACache {
    private final SharedPreferences prefs;

    private ACache(Context context) {
        prefs = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context.getApplicationContext());
    }

    public String getAsString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
