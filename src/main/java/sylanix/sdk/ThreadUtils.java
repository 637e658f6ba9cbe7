/*
 * Compares the current thread with the main looper's thread, which is captured once when the class
 * loads.
 */
package sylanix.sdk;

import android.os.Looper;

public class ThreadUtils {

    private static final Thread mainThread = Looper.getMainLooper().getThread();
    private static boolean debugFlag = false;

    public static boolean isMainThread() {
        return (Thread.currentThread() == mainThread);
    }
}
