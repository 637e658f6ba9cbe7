/*
 * Auth listener bound to a ConsumeActivity that reacts only to logout; its error, success and
 * cancel callbacks do nothing.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class AuthListener implements Listeners.IAuthListener {
    final ConsumeActivity activity;

    public AuthListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthError(int errorCode, String message) {

    }

    @Override
    public void onLogout() {
        // Logout closes the activity only when its cancelOnPause flag is set, calling
        // prepareConsume before finish; otherwise the activity stays open.
        if (activity.cancelOnPause) {
            LogUtils.d("consume", "Cancel from onLogout");
            activity.prepareConsume();
            activity.finish();
        }
    }

    @Override
    public void onAuthSucess(int errorCode) {

    }

    @Override
    public void onAuthCancel() {

    }
}
