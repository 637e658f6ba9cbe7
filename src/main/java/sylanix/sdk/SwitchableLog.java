/*
 * Every logging call ends in one of three String-tag methods, each of which checks its own switch
 * before calling android.util.Log; the Context and Class overloads only turn their argument into a
 * simple class name first. The timer pair works apart from the switches: startTimer stores one
 * timestamp in a static field, and stopTimer logs the time since it.
 */
package sylanix.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

/**
 * Static log switches and a single shared timer. All state is global to the process.
 */
public class SwitchableLog {

    // 日志开关
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean errorEnabled = true;

    // Timer
    public static long timerStart;

    // debug
    public static void debug(String tag, String message) {
        // With debugEnabled false the message is dropped here, so all three debug overloads go
        // silent together.
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * The tag is the runtime class name of the context, not a fixed string.
     */
    public static void debug(Context tag, String message) {
        debug(tag.getClass().getSimpleName(), message);
    }

    /**
     * getSimpleName drops the outer-class prefix of a nested class, and an anonymous class gets an
     * empty tag.
     */
    public static void debug(Class<?> tag, String message) {
        debug(tag.getSimpleName(), message);
    }

    // info
    public static void info(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Same tag rule as the debug overloads; a null context throws from getClass before anything is
     * logged.
     */
    public static void info(Context tag, String message) {
        info(tag.getClass().getSimpleName(), message);
    }

    public static void info(Class<?> tag, String message) {
        info(tag.getSimpleName(), message);
    }

    // error
    public static void error(String tag, String message) {
        // Errors have their own switch, so they can stay on while debug and info are off.
        if (errorEnabled) {
            Log.e(tag, message);
        }
    }

    public static void error(Context tag, String message) {
        error(tag.getClass().getSimpleName(), message);
    }

    public static void error(Class<?> tag, String message) {
        error(tag.getSimpleName(), message);
    }

    // 日志计时
    public static void startTimer(String tag) {
        // Timer output goes to Log.d directly and ignores debugEnabled.
        timerStart = Calendar.getInstance().getTimeInMillis();
        // The start time is logged as raw epoch milliseconds, not as a formatted time.
        Log.d(tag, "日志计时开始：" + timerStart);
    }

    public static void startTimer(Context tag) {
        startTimer(tag.getClass().getSimpleName());
    }

    public static void startTimer(Class<?> tag) {
        startTimer(tag.getSimpleName());
    }

    /**
     * Logs stop minus timerStart; for example a start at 1000 ms and a stop at 1250 ms log message
     * + ":250ms". If startTimer was never called, timerStart is 0 and the logged value is the full
     * current epoch time.
     */
    public static void stopTimer(String tag, String message, boolean isDebug) {
        long stop = Calendar.getInstance().getTimeInMillis();
        // The elapsed time is measured from the latest startTimer call by any caller.
        Log.d(tag, message + ":" + (stop - timerStart) + "ms");
    }

    public static void stopTimer(Context tag, String message, boolean isDebug) {
        stopTimer(tag.getClass().getSimpleName(), message, isDebug);
    }

    public static void stopTimer(Class<?> tag, String message, boolean isDebug) {
        stopTimer(tag.getSimpleName(), message, isDebug);
    }

    // 开关控制
    public static void setDebugEnabled(boolean debugEnabled) {
        SwitchableLog.debugEnabled = debugEnabled;
    }

    public static void setInfoEnabled(boolean infoEnabled) {
        SwitchableLog.infoEnabled = infoEnabled;
    }

    public static void setErrorEnabled(boolean errorEnabled) {
        SwitchableLog.errorEnabled = errorEnabled;
    }

    /**
     * Sets the three switches in one call; enableAll and disableAll below do the same with all
     * true or all false.
     */
    public static void setAllEnabled(boolean debugEnabled, boolean infoEnabled, boolean errorEnabled) {
        SwitchableLog.debugEnabled = debugEnabled;
        SwitchableLog.infoEnabled = infoEnabled;
        SwitchableLog.errorEnabled = errorEnabled;
    }

    public static void enableAll() {
        SwitchableLog.debugEnabled = true;
        SwitchableLog.infoEnabled = true;
        SwitchableLog.errorEnabled = true;
    }

    public static void disableAll() {
        SwitchableLog.debugEnabled = false;
        SwitchableLog.infoEnabled = false;
        SwitchableLog.errorEnabled = false;
    }

}
