package sylanix.sdk;

import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.ui.common.AuthWrapperActivity;

/**
 * The account state the pay flow asks about, and the way to the login: AuthWrapperActivity, told
 * where the request comes from (reported back with the outcome) and whether to log in or switch
 * the account.
 */
public class AccountConfig {
    private static AccountConfig instance;

    public static synchronized AccountConfig getInstance() {
        if (instance == null) {
            instance = new AccountConfig();
        }
        return instance;
    }

    /** The TV account service is bound. */
    public boolean isEnabled() {
        return AccountServiceAuth.getInstance().isBound();
    }

    public boolean isLoggedIn() {
        return AccountServiceAuth.getInstance().isLoggedIn();
    }

    public boolean isAuthorized() {
        return AccountServiceAuth.getInstance().isAuthorized();
    }

    /** Starts the login; from is the status code its outcome is reported with. */
    public void setStatusCode(int from) {
        launchAuth(from, "ali_tv_extra_login_type_login");
    }

    public void switchAccount() {
        launchAuth(0, "ali_tv_extra_login_type_change");
    }

    /** True when the app is authorized; otherwise starts the login and returns false. */
    public boolean checkAuth(int from) {
        if (isAuthorized()) {
            return true;
        }
        setStatusCode(from);
        return false;
    }

    public void fetchUserInfo(Listeners.IGetUserinfoListener listener) {
        AccountServiceAuth.getInstance().requestUserInfo(listener);
    }

    private void launchAuth(int from, String type) {
        Context context = McConfig.getGlobalContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AuthWrapperActivity.class);
        intent.putExtra("ali_tv_extra_login_from", from);
        intent.putExtra("ali_tv_extra_login_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
