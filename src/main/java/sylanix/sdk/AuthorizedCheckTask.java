/*
 * An AuthorizeTask that asks the bound account service whether appKey is authorized; the status
 * callback completes the task with what 1001, which ends in onStatus on the listener.
 */
package sylanix.sdk;

import android.os.Bundle;
import android.os.RemoteException;

class AuthorizedCheckTask extends AuthorizeManager.AuthorizeTask {

    final AuthorizeManager manager;
    final String appKey;

    AuthorizedCheckTask(AuthorizeManager manager, AuthorizeManager.AuthorizeListener listener, Bundle requestBundle, String appKey) {
        manager.super(listener, requestBundle);
        this.manager = manager;
        this.appKey = appKey;
    }

    @Override
    public void execute() throws RemoteException {
        // Same branch as the one run() checked, so the interface dereferenced here is the one
        // found non-null.
        if (ConsumeConfig.isTmallAccount()) {
            //155 TV淘宝Account服务
            manager.authService.isAuthorized(appKey, serviceCallback);
        } else {
            //yunos Account服务
            manager.accountInfo.isAuthorized(appKey, stubCallback);
        }
    }
}
