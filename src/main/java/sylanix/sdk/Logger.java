package sylanix.sdk;

/**
 * The app's logging calls, on the orhanobut logger.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(Object object) {
        com.orhanobut.logger.Logger.d(object);
    }

    public static void log(Object object) {
        com.orhanobut.logger.Logger.d(object);
    }

    public static void log(String format, Object... args) {
        com.orhanobut.logger.Logger.d(format, args);
    }

    public static void logError(String message) {
        com.orhanobut.logger.Logger.e(message);
    }

    public static void error(String message) {
        com.orhanobut.logger.Logger.e(message);
    }
}
