package sylanix.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers of the SDK: one on the main thread (screen updates from timers), one on a
 * background thread of its own.
 */
public class MainThreadHandler {
    private static Handler mainHandler;
    private static Handler workHandler;

    public static synchronized Handler getHandler(boolean mainThread) {
        if (mainThread) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("sdk-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
