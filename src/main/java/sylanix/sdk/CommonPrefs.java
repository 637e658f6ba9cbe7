/*
 * Keeps the count in the private preferences file ali_de_sdk, the same file name ConsumeConfig
 * keeps the install's uuid under.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings: how many wrong codes were entered in a row.
 */
public class CommonPrefs {
    private final SharedPreferences prefs;

    private CommonPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ali_de_sdk", Context.MODE_PRIVATE);
    }

    public static CommonPrefs getInstance(Context context) {
        // A new wrapper on each call, but Android returns one shared preferences object per file
        // name, so every instance sees the same count.
        return new CommonPrefs(context);
    }

    public long getErrorTimes() {
        return prefs.getLong("passwd_error_times", 0);
    }

    /**
     * The int is stored widened to a long to match getErrorTimes; apply returns at once and writes
     * to disk in the background.
     */
    public void setErrorTimes(int times) {
        prefs.edit().putLong("passwd_error_times", times).apply();
    }
}
