/*
 * Reads the device's ANDROID_ID secure setting through the content resolver of the context held by
 * AppContext.
 */
package sylanix.sdk;

import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
