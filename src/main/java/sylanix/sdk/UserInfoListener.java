/*
 * Receives user info results: on success a non-null info has its nick and id stored in
 * AccountStore, which is then saved; an error is only logged with its code, and a null info is
 * ignored.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.taobao.api.internal.util.LogUtils;

class UserInfoListener implements Listeners.IGetUserinfoListener {

    final AuthorizeCallback userInfoHolder;
    UserInfoListener(AuthorizeCallback userInfoHolder) {
        this.userInfoHolder = userInfoHolder;

    }

    @Override
    public void onError(int retCode) {
        LogUtils.e("authmanager", "get T65 id failed, code=" + retCode);

    }

    @Override
    public void onSuccess(Listeners.UserInfo info) {
        if (info != null) {
            AccountStore.setUserInfo(info.getUserNick(), info.getUserId());
            AccountStore.save();
        }
    }
}
