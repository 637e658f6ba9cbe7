package sylanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.de.aligame.core.mc.global.McConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Settings and device facts the pay calls send along: the install's uuid (kept in preferences),
 * the device model, the app key, and the modes set at init.
 */
public class ConsumeConfig {
    private static String uuid;
    private static boolean directMode = false;

    /** Core pay (paying for another app) skips the account checks. */
    static void setDirectMode(boolean direct) {
        directMode = direct;
    }

    public static boolean isDirectMode() {
        return directMode;
    }

    public static synchronized String getUuid(Context context) {
        if (uuid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("ali_de_sdk", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public static String getUuid() {
        return getUuid(McConfig.getGlobalContext());
    }

    public static String getDeviceId() {
        return getUuid();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppKey() {
        return McConfig.getAppKey();
    }

    public static String getAppSecret() {
        return McConfig.getAppSecret();
    }

    /** The extra text of a consume call: the user's nick and this device. */
    public static String createConfig(String nick) {
        try {
            return new JSONObject().put("nick", nick).put("uuid", getUuid()).put("model", getDeviceModel()).toString();
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    public static String formatUserNick(String nick) {
        return createConfig(nick);
    }

    public static boolean isTransparent() {
        return false;
    }

    public static boolean isOtherPayEnabled() {
        return NetworkUtil.isPayServiceSupported(McConfig.getGlobalContext());
    }

    /** The TV Alipay app pays a charge order on this device. */
    public static boolean isTvMode() {
        return NetworkUtil.getAliPayPackage() != null;
    }

    public static boolean isTmallAccount() {
        return NetworkUtil.TMALL_ACCOUNT_PACKAGE.equals(NetworkUtil.getAccountPackage(McConfig.getGlobalContext()));
    }
}
