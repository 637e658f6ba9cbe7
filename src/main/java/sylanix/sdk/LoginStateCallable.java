/*
 * Reads the login state from whichever account interface isTmallAccount selects, on a pool thread
 * for AuthorizeManager.getLoginState; it returns -1 when that interface is not set or the remote
 * call throws RemoteException.
 */
package sylanix.sdk;

import android.os.RemoteException;

import java.util.concurrent.Callable;

class LoginStateCallable implements Callable<Integer> {

    final AuthorizeManager manager;

    LoginStateCallable(AuthorizeManager manager) {
        this.manager = manager;
    }

    @Override
    public Integer call() throws Exception {
        // Callers cannot tell this -1 apart from getLoginState's -1 on timeout.
        int state = -1;
        try {
            if (ConsumeConfig.isTmallAccount()) {
                if (manager.authService != null) {
                    state = manager.authService.getLoginState();
                }
            } else {
                if (manager.accountInfo != null) {
                    state = manager.accountInfo.getLoginState();
                }
            }
        } catch (RemoteException e) {
            ErrorLogger.log(e);
        }
        return state;
    }
}
