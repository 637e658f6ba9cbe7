package sylanix.sdk;

/**
 * Tells the user of a failed backend call.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void show(int code, String message) {
        ToastUtils.showShort(message);
    }
}
