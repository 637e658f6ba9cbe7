/*
 * Reacts to the end of an authorization attempt for an AccountServiceAuth owner. On success it
 * clears the stored account data, saves the token, marks the owner logged in, notifies the owner's
 * callback and then starts a user-info fetch. On failure it only notifies the callback, with a
 * converted error code and a message looked up from the status. In both paths onInitFinish is
 * called before the success or error notice.
 */
package sylanix.sdk;

import android.os.Bundle;

import com.de.aligame.core.api.McConstants;
import com.taobao.api.internal.util.LogUtils;

class AuthorizeCallback implements AuthorizeManager.AuthorizeListener {
    final AccountServiceAuth owner;

    AuthorizeCallback(AccountServiceAuth owner) {
        this.owner = owner;
    }

    @Override
    public void onCode(int statusCode, String token, Bundle bundle) {
        LogUtils.d("authmanager", "onAuthorizeEnd. statusCode: " + statusCode);
        LogUtils.d("authmanager", "onAuthorizeEnd. token len = " + (token == null ? 0 : token.length()));
        // -1001 is the success status
        if (statusCode == -1001) {
            // Stored account data is cleared before the new token is saved, so the new login
            // starts from an empty store.
            AccountStore.clear();
            // This sentinel is kept when no bundle arrives, so onAuthSucess always receives a
            // value. With a bundle, its fromFlag entry replaces the sentinel.
            int authedFrom = -9999;
            if (bundle != null) {
                authedFrom = bundle.getInt("fromFlag");
                LogUtils.d("authmanager", "Authorized from:" + authedFrom);
            }
            AccountServiceAuth.saveToken(this.owner, token);
            AccountServiceAuth.setLoggedIn(this.owner, true);
            if (this.owner.callback != null) {
                if (!this.owner.callback.isSilent()) {
                    LogUtils.i("authmanager", "[2] call init finish with auth code. len = " + (token != null ? token.length() : 0));
                }
                this.owner.callback.onInitFinish();
                this.owner.callback.onAuthSucess(authedFrom);
            }
            // The user-info request runs even when the owner has no callback. When a callback
            // exists, it is told of success first.
            AccountServiceAuth.fetchUserInfo(this.owner, new UserInfoListener(this));
        } else if (this.owner.callback != null) {
            if (!this.owner.callback.isSilent()) {
                LogUtils.e("authmanager", "call init finish with auth failed ");
            }
            this.owner.callback.onInitFinish();
            this.owner.callback.onAuthError(McConstants.AccountRespCode.convertMcErrCode(statusCode), AuthErrorMessages.getMessage(statusCode));
        }
    }

    @Override
    public void onStatus(boolean abtest) {
        LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
        // A status notification ends with an IllegalAccessError thrown back to whoever delivered
        // it.
        throw new IllegalAccessError();
    }

}
