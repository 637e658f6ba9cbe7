package sylanix.sdk;

/**
 * The time stamp put on every request to the pay platform.
 */
public class TimeUtil {

    public static Long now() {
        return System.currentTimeMillis();
    }
}
