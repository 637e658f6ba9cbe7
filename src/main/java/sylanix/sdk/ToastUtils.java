/*
 * Shows toasts from any thread by routing every request into show, which proceeds only on the main
 * looper and reuses one shared Toast. showShort and showLong always post to the main handler, even
 * when already on the main thread. The Safe variants call straight through, and show reposts
 * itself when the caller is off the main thread. Resource-based calls read strings through
 * AppContext, so AppContext.init must have run first.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * utils about toast
 */
public class ToastUtils {

    /**
     * The handler is bound to the main looper, so every posted runnable runs on the UI thread in
     * posting order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One toast is reused across calls; it is read and changed only in show on the main thread and
     * in cancel.
     */
    private static Toast toast;

    /**
     * When true, each show first cancels and drops the current toast, so a new Toast is built
     * instead of updating the visible one.
     */
    private static boolean cancelPrevious;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setCancelPrevious(boolean cancel) {
        cancelPrevious = cancel;
    }

    public static void showShort(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                show(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShort(final @StringRes int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showResource(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Formatting happens later on the main thread, so the args are read when the runnable runs,
     * not when this method is called.
     */
    public static void showShort(final @StringRes int resId, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedResource(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    public static void showShort(final String format, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(format, Toast.LENGTH_SHORT, args);
            }
        });
    }

    public static void showLong(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                show(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLong(final @StringRes int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showResource(resId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLong(final @StringRes int resId, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormattedResource(resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void showLong(final String format, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(format, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void showShortSafe(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * The text is resolved on the calling thread; only the display step moves to the main thread.
     */
    public static void showShortSafe(final @StringRes int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortSafe(final @StringRes int resId, final Object... args) {
        showFormattedResource(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShortSafe(final String format, final Object... args) {
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }

    public static void showLongSafe(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongSafe(final @StringRes int resId) {
        showResource(resId, Toast.LENGTH_LONG);
    }

    public static void showLongSafe(final @StringRes int resId, final Object... args) {
        showFormattedResource(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLongSafe(final String format, final Object... args) {
        showFormatted(format, Toast.LENGTH_LONG, args);
    }

    private static void showResource(@StringRes int resId, int duration) {
        CharSequence text = AppContext.getContext().getResources().getText(resId);
        // getText can return styled text, and toString drops the spans before display.
        show(text.toString(), duration);
    }

    private static void showFormattedResource(@StringRes int resId, int duration, Object... args) {
        String format = AppContext.getContext().getResources().getString(resId);
        // String.format uses the default locale, and a format that does not match the args throws
        // IllegalFormatException here.
        String text = String.format(format, args);
        show(text, duration);
    }

    private static void showFormatted(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }

    private static void show(final CharSequence text, final int duration) {
        // Off the main thread, this same call is reposted instead of touching the Toast, which
        // keeps show's use of the shared toast on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
            return;
        }

        if (cancelPrevious) {
            cancel();
        }

        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), text, duration);
        } else {
            // Reusing the toast replaces its text and duration, so rapid calls update a single
            // toast.
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes the next show build a new Toast through makeText.
            toast = null;
        }
    }
}
