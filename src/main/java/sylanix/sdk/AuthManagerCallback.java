/*
 * Authorization status listener that writes the outcome into the shared state of an
 * AccountServiceAuth and wakes the threads waiting on its lock. The status is forced to false
 * whenever AuthManager reports no login. onCode is not expected to be reached and throws.
 */
package sylanix.sdk;

import android.os.Bundle;

import com.taobao.api.internal.util.LogUtils;

class AuthManagerCallback implements AuthorizeManager.AuthorizeListener {
    final AccountServiceAuth manager;

    AuthManagerCallback(AccountServiceAuth accountServiceAuth) {
        manager = accountServiceAuth;
    }

    @Override
    public void onCode(int requestCode, String authCode, Bundle data) {
        // should never call here
        LogUtils.e("authmanager", "Some thing is wrong with getAuthorizeCode()");
        throw new IllegalAccessError();
    }

    @Override
    public void onStatus(boolean isAuthorized) {
        LogUtils.d("authmanager", "isAuthroized <---->authroize status: " + isAuthorized);

        synchronized (manager.lock) {
            // The version object is replaced under the lock, before notifyAll, so the version and
            // the authorized flag change together.
            manager.stateVersion = new Object();
            if (!AuthManager.getInstance().isLogin()) {
                LogUtils.d("authmanager", "BaodianApi's token param is null.");
                manager.authorized = false;
            } else {
                manager.authorized = isAuthorized;
            }
            manager.lock.notifyAll();
        }
    }
}
