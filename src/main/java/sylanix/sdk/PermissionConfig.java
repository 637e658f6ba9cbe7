package sylanix.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app still has to ask for the runtime permissions it uses.
 */
public final class PermissionConfig {
    private static final PermissionConfig INSTANCE = new PermissionConfig();

    private PermissionConfig() {
    }

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPhoneStatePermissionNeeded() {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
    }
}
