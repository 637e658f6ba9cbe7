/*
 * Handles state changes of the account service binding for an AccountServiceAuth. It stores or
 * clears the manager's accountInformation and starts authorization when a binder arrives. Failures
 * are reported by authorizing with null and notifying the init listener.
 */
package sylanix.sdk;

import android.os.IBinder;

import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

class AuthServiceConnection implements TrackableServiceConnection.ServiceStateListener {
    final AccountServiceAuth authManager;

    AuthServiceConnection(AccountServiceAuth authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onStateChanged(IBinder binder, int status) {
        LogUtils.d("authmanager", "binder::" + binder + ",status::" + status);
        boolean bindFailed = true;
        switch (status) {
            // Status 1 authorizes even when asInterface gives null; in that case bindFailed stays
            // true, so authorize runs a second time with null below.
            case 1:
                authManager.accountInformation = IAccountInformation.Stub.asInterface(binder);
                if (authManager.accountInformation != null) {
                    bindFailed = false;
                }
                LogUtils.d("authmanager", "start authrozied when service connected");
                authManager.authorizer.authorize(authManager.accountInformation);
                break;

            // statuses 2 and 3 are reported as an init failure below
            case 2:
            case 3:
                authManager.accountInformation = null;
                break;
            // Status 4 clears the interface without reporting a failure; unlisted statuses change
            // nothing.
            case 4:
                authManager.accountInformation = null;
                bindFailed = false;
                break;
            default:
                bindFailed = false;
                break;
        }

        // Runs after the switch, so a released manager still gets its field updated but never
        // receives the failure callbacks.
        if (authManager.isReleased()) {
            authManager.release();
            return;
        }

        if (bindFailed) {
            authManager.authorizer.authorize((IAccountInformation) null);
            if (authManager.initListener != null) {
                authManager.initListener.onInitError("初始化绑定账号授权服务失败");
            }
        }
    }
}
