/*
 * Runs an action at most once per key. Finished keys are recorded as booleans in the private
 * "once" SharedPreferences, so the record survives restarts, and reset clears every key.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class OnceGuard {
    public static OnceGuard getInstance(Context context) {
        return new OnceGuard(context);
    }

    private SharedPreferences sp;

    private OnceGuard(Context context) {
        sp = context.getSharedPreferences("once", Context.MODE_PRIVATE);
    }

    public void runOnce(String key, OnceAction action) {
        boolean  done = sp.getBoolean(key, false);
        if (!done) {
            // The flag is saved only after run returns, so an action that throws is tried again on
            // the next call.
            action.run();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, true);
            editor.apply();
        }
    }

    // 重置全部的状态集
    public void reset() {
        sp.edit().clear().apply();
    }

    public interface OnceAction {
        void run();
    }
}
