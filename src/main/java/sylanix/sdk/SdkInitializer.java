package sylanix.sdk;

import android.content.Context;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.top.TopServiceAccessor;

/**
 * Sets the SDK up: the app context, the pay platform client with the app's key and secret, the
 * app's settings from the platform, and the binding to the TV account service, whose outcome reaches
 * the init and auth listeners.
 */
public class SdkInitializer {
    private static SdkInitializer instance;

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * corePay: paying for another app (CorePayActivity), which reads the settings itself and
     * reports the login state without asking for a login.
     */
    public void init(Context context, String appKey, String appSecret, Listeners.IInitListener initListener,
                     Listeners.IAuthListener authListener, boolean corePay) {
        McConfig.setGlobalContext(context.getApplicationContext());
        ConsumeConfig.setDirectMode(corePay);
        TopServiceAccessor.getInstance().init(McConfig.getEnvConfig().getServerUrl(), appKey, appSecret);
        if (!corePay) {
            SdkConfigManager.getInstance().init(false);
        }
        AccountServiceAuth.getInstance().init(context, initListener, authListener);
    }

    /** The platform client's key and secret are the app's. */
    public void setAppCredentials(String serverUrl, String appKey, String appSecret) {
        McConfig.setAppKey(appKey);
        McConfig.setAppSecret(appSecret);
    }

    public static void release() {
        AccountServiceAuth.getInstance().release();
    }
}
