/*
 * Stand-in for the umeng analytics SDK (a vendor analytics service, not served by Maven Central).
 * The home screen reports its page life cycle; with no analytics service here the calls only log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
