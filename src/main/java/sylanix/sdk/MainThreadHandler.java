package sylanix.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler for updates from timers and other threads: on the main thread, or on the calling
 * thread.
 */
public class MainThreadHandler {
    private static Handler mainHandler;

    public static synchronized Handler getHandler(boolean mainThread) {
        if (!mainThread) {
            return new Handler();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
