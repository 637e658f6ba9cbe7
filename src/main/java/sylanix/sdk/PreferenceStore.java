/*
 * Wraps the app's private shared preferences file "prefs" for reading, writing and removing string
 * values.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept across starts (the stored user).
 */
public class PreferenceStore {
    /**
     * Each call builds a new instance over the same file, so all instances see the same data.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    private SharedPreferences sp;

    private PreferenceStore(Context context) {
        sp = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** "" when nothing is stored under the key. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but reads see the change at once.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
