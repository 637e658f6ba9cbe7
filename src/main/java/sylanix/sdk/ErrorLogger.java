package sylanix.sdk;

import android.util.Log;

/**
 * Reports caught exceptions to the log; one place for every catch block of the app and the SDK.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
