package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;

/**
 * The link to the TV account service: binds it at init (through AuthorizeManager, watched by
 * AuthServiceConnection or, for the Tmall account, AuthServiceConnectionCallback), has it authorize
 * this app, and keeps whether the user is logged in and the app authorized. Outcomes go to the
 * listeners given at init and to those waiting in AuthListenerRegistry.
 */
public class AccountServiceAuth {
    private static AccountServiceAuth instance;

    /** Guards authorized; stateVersion is replaced on every status answer. */
    final Object lock = new Object();
    Object stateVersion = new Object();
    boolean authorized;
    private volatile boolean loggedIn;
    private volatile boolean released = true;
    volatile IAccountInformation accountInformation;
    volatile AuthService authService;
    final AuthorizeManager connection = AuthorizeManager.getInstance();
    final Authorizer authorizer = new Authorizer();
    Listeners.IInitListener initListener;
    InitCallback callback = new InitCallback(null, null);

    public static synchronized AccountServiceAuth getInstance() {
        if (instance == null) {
            instance = new AccountServiceAuth();
        }
        return instance;
    }

    public void init(Context context, Listeners.IInitListener initListener, Listeners.IAuthListener authListener) {
        this.initListener = initListener;
        this.callback = new InitCallback(initListener, authListener);
        released = false;
        connection.init(context.getApplicationContext(), ConsumeConfig.isTmallAccount()
                ? new AuthServiceConnectionCallback(this) : new AuthServiceConnection(this));
    }

    boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        connection.release();
    }

    boolean isBound() {
        return ConsumeConfig.isTmallAccount() ? authService != null : accountInformation != null;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Asks the account service; waits up to 5 s for its answer. False before init. */
    public boolean isAuthorized() {
        if (released) {
            return false;
        }
        Object asked;
        synchronized (lock) {
            asked = stateVersion;
        }
        connection.isAuthorized(McConfig.getAppKey(), new AuthManagerCallback(this));
        long end = System.currentTimeMillis() + 5000;
        synchronized (lock) {
            while (stateVersion == asked && System.currentTimeMillis() < end) {
                try {
                    lock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                    break;
                }
            }
            return authorized;
        }
    }

    /** The app is already authorized: fetch its code again, which also ends init. */
    void onAuthorized() {
        loginAuth(0);
    }

    /** Asks the account service to authorize this app; AuthorizeCallback gets the answer. */
    public void loginAuth(int from) {
        Bundle extra = new Bundle();
        extra.putInt("fromFlag", from);
        try {
            connection.requestAuthorizeCode(McConfig.getAppKey(), extra, new AuthorizeCallback(this));
        } catch (RemoteException e) {
            ErrorLogger.log(e);
        }
    }

    /** The user logged in on the device: authorize again. */
    public void onLogin(String from) {
        LogUtils.d("authmanager", "account login from " + from);
        loginAuth(0);
    }

    public void logout(String from) {
        LogUtils.d("authmanager", "logout from " + from);
        onLogout();
    }

    public void onLogout() {
        loggedIn = false;
        AuthManager.getInstance().setAccessToken("");
        callback.onLogout();
    }

    public void requestUserInfo(final Listeners.IGetUserinfoListener listener) {
        if (!loggedIn) {
            listener.onError(AliBaseError.INT_ERROR_NOT_LOGIN);
            return;
        }
        TopServiceAccessor.getInstance().queryUserDeposit(new TopServiceAccessor.DepositCallback() {
            @Override
            public void onResult(CoinUserDepositNew deposit) {
                // Neither this answer nor the TV account service gives the user id or nick.
                listener.onSuccess(new Listeners.UserInfo(null, null, deposit.getBalance(), deposit.getCredit()));
            }

            @Override
            public void onError(String errorCode, String msg) {
                listener.onError(McConstants.BaodianRespCode.convertMcErrCode(errorCode));
            }

            @Override
            public void onAuthExpire() {
                listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED);
            }
        });
    }

    static void saveToken(AccountServiceAuth manager, String token) {
        AuthManager.getInstance().setAccessToken(token);
    }

    static void setLoggedIn(AccountServiceAuth manager, boolean loggedIn) {
        manager.loggedIn = loggedIn;
    }

    static void fetchUserInfo(AccountServiceAuth manager, Listeners.IGetUserinfoListener listener) {
        manager.requestUserInfo(listener);
    }

    /** Hands a newly bound account service to AuthorizeManager and has it authorize this app. */
    class Authorizer {
        void authorize(IAccountInformation info) {
            connection.setAccountInfo(info);
            if (info != null) {
                loginAuth(0);
            }
        }
    }

    /** The init and auth listeners of SylaNixSdk.init; auth outcomes also reach AuthListenerRegistry. */
    static class InitCallback {
        private final Listeners.IInitListener initListener;
        private final Listeners.IAuthListener authListener;

        InitCallback(Listeners.IInitListener initListener, Listeners.IAuthListener authListener) {
            this.initListener = initListener;
            this.authListener = authListener;
        }

        boolean isSilent() {
            return initListener == null && authListener == null;
        }

        void onInitFinish() {
            if (initListener != null) initListener.onInitFinish();
        }

        void onInitError(String msg) {
            if (initListener != null) initListener.onInitError(msg);
        }

        void onAuthSucess(int from) {
            if (authListener != null) authListener.onAuthSucess(from);
            AuthListenerRegistry.onAuthSucess(from);
        }

        void onAuthError(int code, String msg) {
            if (authListener != null) authListener.onAuthError(code, msg);
            AuthListenerRegistry.onAuthError(code, msg);
        }

        void onLogout() {
            if (authListener != null) authListener.onLogout();
            AuthListenerRegistry.onLogout();
        }
    }
}
