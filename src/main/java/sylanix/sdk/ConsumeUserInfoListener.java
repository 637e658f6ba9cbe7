/*
 * Handles a user-info request made for a ConsumeActivity, where checkAtFirst tells whether this
 * was the first fetch. On success, the info and the flag go to refreshUserInfo.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class ConsumeUserInfoListener implements Listeners.IGetUserinfoListener {
    final ConsumeActivity activity;
    final boolean checkAtFirst;

    public ConsumeUserInfoListener(ConsumeActivity consumeActivity, boolean atFirst) {
        activity = consumeActivity;
        checkAtFirst = atFirst;
    }

    @Override
    public void onError(int errCode) {
        LogUtils.d("consume", "get user info success at first = " + checkAtFirst + ", errCode :: " + errCode);
        // A failed first fetch ends loading and shows the pay-fail dialog. A failed later fetch
        // still refreshes, passing false and null info.
        if (checkAtFirst) {
            activity.dismissLoadingDialog();
            ConsumeActivity.showPayFailDialogFor(activity, activity.getResString("ali_de_bd_string_comsume_get_user_info_fail"));
        } else {
            ConsumeActivity.refreshUserInfo(activity, false, null);
        }
    }

    @Override
    public void onSuccess(final Listeners.UserInfo info) {
        LogUtils.d("consume", "get user info success at first = " + checkAtFirst);
        ConsumeActivity.refreshUserInfo(activity, checkAtFirst, info);
    }
}
