package sylanix.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.de.aligame.core.api.McConstants;

/**
 * What this device offers the SDK, found by the installed packages: the YunOS (or Tmall) TV account
 * service, the TV pay service and the TV Alipay app; and the network state. Every check tolerates
 * a null context and then answers "not there".
 */
public class NetworkUtil {
    static final String YUNOS_ACCOUNT_PACKAGE = "com.yunos.account";
    static final String TMALL_ACCOUNT_PACKAGE = "com.tmall.account";
    static final String PAY_SERVICE_PACKAGE = "com.yunos.tv.payment";
    static final String ALIPAY_PACKAGE = "com.yunos.tv.alipay";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isYunosSystem() {
        return isInstalled(appContext, YUNOS_ACCOUNT_PACKAGE);
    }

    /** A TV account service (YunOS or Tmall) is on this device. */
    public static boolean isSystemSupported(Context context) {
        return getAccountPackage(context) != null;
    }

    public static boolean isPayServiceSupported(Context context) {
        return isInstalled(context, PAY_SERVICE_PACKAGE);
    }

    public static boolean isSupportAuthorize(Context context) {
        return isSystemSupported(context);
    }

    public static boolean isSupportCorePay(Context context) {
        return isPayServiceSupported(context);
    }

    /** The installed account package, the Tmall one first; null when there is none. */
    public static String getAccountPackage(Context context) {
        if (isInstalled(context, TMALL_ACCOUNT_PACKAGE)) {
            return TMALL_ACCOUNT_PACKAGE;
        }
        return isInstalled(context, YUNOS_ACCOUNT_PACKAGE) ? YUNOS_ACCOUNT_PACKAGE : null;
    }

    public static String getAliPayPackage() {
        return isInstalled(appContext, ALIPAY_PACKAGE) ? ALIPAY_PACKAGE : null;
    }

    /** The first part of an order number the SDK makes up: the app's package. */
    public static String getOrderNoPrefix(Context context) {
        return context == null ? McConstants.SDK_TYPE : context.getPackageName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
