/*
 * Asking works in two steps: requestPermissions either asks the system or, when everything is
 * already held, reports success at once, and the activity must forward the system's answer to
 * onRequestPermissionsResult. Both paths end in notifyResult, which scans the activity's methods
 * and calls each one annotated for the matching code and outcome with no arguments.
 */
package sylanix.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * Asks for runtime permissions and reports the answer to the activity's method annotated with
 * {@link PermissionGranted} or {@link PermissionDenied} for the same request code.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to ask again for the whole array, not only the
                // missing ones.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        notifyResult(activity, requestCode, true);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        notifyResult(activity, requestCode, granted);
    }

    private static void notifyResult(Activity activity, int requestCode, boolean granted) {
        // getMethods lists only public methods, inherited ones included, so handlers must be
        // public to be found.
        for (Method method : activity.getClass().getMethods()) {
            PermissionGranted onGranted = method.getAnnotation(PermissionGranted.class);
            PermissionDenied onDenied = method.getAnnotation(PermissionDenied.class);
            if ((granted && onGranted != null && onGranted.requestCode() == requestCode)
                    || (!granted && onDenied != null && onDenied.requestCode() == requestCode)) {
                try {
                    method.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }
}
