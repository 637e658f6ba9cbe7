/*
 * Turns binding status changes of the auth service into state on the shared AccountServiceAuth
 * manager. It stores or clears the manager's authService and hands the interface to the manager's
 * connection. If the manager is then authorized, it reports authorization; otherwise, on a failed
 * bind, it clears the connection and calls the manager's init-error callback.
 */
package sylanix.sdk;

import android.os.IBinder;

import com.taobao.api.internal.util.LogUtils;

/**
 * Reacts to changes in the auth service binding on AccountServiceAuth.
 */
class AuthServiceConnectionCallback implements TrackableServiceConnection.ServiceStateListener {
    final AccountServiceAuth manager;

    AuthServiceConnectionCallback(AccountServiceAuth authManager) {
        manager = authManager;
    }

    @Override
    public void onStateChanged(IBinder binder, int status) {
        LogUtils.d("authmanager", "binder::" + binder + ",status::" + status);
        // Starts as failed and is cleared only by status 1 with a non-null interface, or by any
        // status outside 1 to 3. For example, status 2 keeps it at 1, so an unauthorized manager
        // gets the init error.
        int bindFailed = 1;
        switch (status) {
            case 1:
                manager.authService = AuthService.Stub.asInterface(binder);
                if (manager.authService != null) {
                    bindFailed = 0;
                }
                LogUtils.d("authmanager", "start 155 authrozied when service connected");
                manager.connection.setAuthService(manager.authService);
                break;
            case 2:
            case 3:
                manager.authService = null;
                break;
            case 4:
                // falls through to default
                manager.authService = null;
            default:
                bindFailed = 0;
                break;
        }
        if (manager.isAuthorized()) {
            manager.onAuthorized();
            return;
        }
        if (bindFailed != 0) {
            manager.connection.setAuthService((AuthService) null);
            if (manager.callback != null) {
                manager.callback.onInitError("初始化绑定账号授权服务失败");
            }
        }
    }
}
