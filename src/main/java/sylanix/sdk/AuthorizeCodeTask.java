/*
 * An AuthorizeTask that asks the bound account service for an authorization code for appKey. It
 * runs on the manager's pool, and the service answers later through the task's callback stub,
 * whose set() completes the task so done() posts the Bundle to the listener.
 */
package sylanix.sdk;

import android.os.Bundle;
import android.os.RemoteException;

import com.taobao.api.internal.util.LogUtils;

class AuthorizeCodeTask extends AuthorizeManager.AuthorizeTask {

    final AuthorizeManager manager;
    final String appKey;
    final Bundle extras;

    AuthorizeCodeTask(AuthorizeManager manager, AuthorizeManager.AuthorizeListener listener, Bundle requestBundle, String appKey, Bundle extras) {
        // AuthorizeTask is an inner class of AuthorizeManager, so the enclosing manager instance
        // must be supplied to its constructor.
        manager.super(listener, requestBundle);
        this.manager = manager;
        this.appKey = appKey;
        this.extras = extras;
    }

    @Override
    public void execute() throws RemoteException {
        if (ConsumeConfig.isTmallAccount()) {
            LogUtils.d(AuthorizeManager.TAG, "155 authorize appKey:" + appKey);
            // This only starts the remote call; the task stays pending until the service calls
            // serviceCallback with the result.
            manager.authService.authorize(appKey, extras, serviceCallback);
        } else {
            //yunos Account服务
            LogUtils.d(AuthorizeManager.TAG, "yunos authorize appKey:" + appKey);
            manager.accountInfo.authorize(appKey, extras, stubCallback);
        }
    }
}
