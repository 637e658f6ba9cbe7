/*
 * Runs a login or account-change step on top of the consume base activity and closes once the
 * outcome is known. On the first resume it either starts the account package's login screen or
 * runs AccountServiceAuth.loginAuth on a worker thread. Later resumes start CheckAuthTask, which
 * polls the login state under a loading dialog. Auth callbacks from AuthListenerRegistry and the
 * polling thread all end in finishAuth. finishAuth clears the shared checking flag, which both
 * keeps the poll loop alive and marks the first resume as done.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AccountConfig;
import sylanix.sdk.AccountServiceAuth;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.AuthListenerRegistry;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.NetworkUtil;
import sylanix.sdk.PaymentManager;
import sylanix.sdk.ResourceUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class AuthWrapperActivity extends ConsumeBaseActivity implements Listeners.IAuthListener {

    /**
     * False until the first onResume starts the login or change step, so onResume can tell that
     * first entry from a return. finishAuth resets it, which also ends CheckAuthTask's loop.
     */
    private boolean checking = false;
    private String tag = getClass().getSimpleName();
    private int loginFrom = 0;
    private String loginType = null;
    
    private boolean authValid = false; // 进入界面时的授权状态
    public void loginAuth(int from) {
        LogUtils.v("authmanager", "start loginAuth from = " + from);
        new Thread(new LoginAuthTask(from)).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls parseIntent and registerListers before returning, so the extras
        // and the listener are in place before the initial enabled state is captured.
        super.onCreate("ali_de_bd_activity_auth_warpper", savedInstanceState);
        authValid = AccountConfig.getInstance().isEnabled();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because readLoginExtras reads getIntent() rather than its
        // argument.
        super.onNewIntent(intent);
        setIntent(intent);
        readLoginExtras(getIntent());
    }
    
    @Override
    protected void onPause() {
        stopCheckTimer();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // Returning from the login or account screen: poll for the result instead of starting the
        // step again.
        if (checking) {
            startCheckTimer();
        } else {
            checking = true;
            if (cancelOnBackground()) {
                startChangeAccount();
            } else {
                loginAuth(loginFrom);
            }
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        AuthListenerRegistry.unregister(this.tag, true);
        super.onDestroy();
    }
    
    @Override
    public void parseIntent() {
        readLoginExtras(getIntent());
    }

    private void readLoginExtras(Intent intent) {
        Intent newIntent = getIntent();
        loginFrom = newIntent.getIntExtra("ali_tv_extra_login_from", 0);
        loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
        // A missing extra or any value other than the change type falls back to the login type, so
        // loginType is non-null afterwards and cancelOnBackground can call equals on it.
        if (loginType == null || !loginType.equals("ali_tv_extra_login_type_change")) {
            loginType = "ali_tv_extra_login_type_login";
        }
        // Turns on the base class's finishable flag, which gates its background-check timer, only
        // when the login-from extra is exactly -9996; the default 0 turns it off.
        setFinishable(loginFrom == -9996);
    }
    
    private boolean cancelOnBackground() {
        return this.loginType.equals("ali_tv_extra_login_type_change");
    }
    
    private CheckAuthTask checkTask = null;
    /**
     * Does nothing once finishAuth has run. Otherwise it shows a non-cancelable loading dialog,
     * cancels any earlier poll task and starts a new one on its own thread.
     */
    private void startCheckTimer() {
        if (!checking) {
            return;
        }
        
        LoadingDialog dialog = showLoadingDialog(this, ResourceUtil.getString(this, "ali_de_bd_string_check_auth_result"));
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        
        stopCheckTimer();
        checkTask = new CheckAuthTask();
        new Thread(checkTask, "wrapper check auth").start();
    }
    
    private void stopCheckTimer() {
        if (checkTask != null) {
            checkTask.cancelCheck();
            checkTask = null;
        }
    }
    
    /**
     * Polls about once per second. Misses 1, 2 and 3 each sleep and loop, and miss 4 logs out and
     * finishes, so a logged-out user is given three one-second waits. A logged-in result finishes
     * at once, first logging out when the user was authorized on entry and this is an account
     * change.
     */
    class CheckAuthTask implements Runnable {
        private int checkCount = 0;
        private boolean canceled = false;
        
        /**
         * Sets the count and flag together under the lock; run checks the flag after each login
         * query and returns without finishing the activity.
         */
        private synchronized void cancelCheck() {
            checkCount = -100;
            canceled = true;
        }
        
        private synchronized boolean isCanceled() {
            return canceled;
        }
        
        @Override
        public void run() {
            while (checking) {
                boolean login = AccountServiceAuth.getInstance().isLoggedIn();
                LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + checkCount + ". " + login);
                
                if (isCanceled()) {
                    LogUtils.i("authmanager", "check auth is canceled");
                    return;
                }
                
                if (!login) {
                    authValid = false;
                    checkCount++;
                    if (checkCount < 4) {
                        try { // 等待授权结果
                            Thread.sleep(1000);
                        } catch (Exception ex) {
                            ErrorLogger.log(ex);
                        }
                        continue;
                    }
                    checkBackgroundTask();
                } else if (authValid && cancelOnBackground()) {
                    checkBackgroundTask();
                }
                finishAuth();
            }
        }
    }
    
    /**
     * Unregisters this activity's listener under its tag before logging out; the poll loop calls
     * finishAuth right after.
     */
    private void checkBackgroundTask() {
        AuthListenerRegistry.unregister(this.tag, true);
        AccountServiceAuth.getInstance().logout("authwrapper");
    }
    
    @Override
    public void bindData() {
    }
    
    @Override
    protected void prepareConsume() {
        PaymentManager.authCancelled = true;
        AuthListenerRegistry.notifyCancel();
    }
    
    private void startChangeAccount() {
        LogUtils.v("authmanager", "start change account");
        // When no account package is found or the global context is null, nothing is launched and
        // the activity waits for a later resume.
        String pkg = NetworkUtil.getAccountPackage(McConfig.getGlobalContext());
        if (!TextUtils.isEmpty(pkg)) {
            Intent intent = new Intent();
            // NEW_TASK is needed because the start comes from the global context rather than from
            // an Activity.
            intent.setClassName(pkg, pkg + ".AccountLoginIndex");
            intent.putExtra("game", true);
            intent.putExtra("force_login", true);
            intent.putExtra("from_page", "alitvpay");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (McConfig.getGlobalContext() != null) {
                intent.putExtra("from", McConfig.getGlobalContext().getPackageName());
                intent.putExtra("fromapk", McConfig.getGlobalContext().getPackageName());
                McConfig.getGlobalContext().startActivity(intent);
            }
        }
    }
    
    @Override
    public void initViews() {
    }
    
    @Override
    public void initWindowAttrs() {
    }
    
    @Override
    public void onAuthCancel() {
        finishAuth();
    }
    
    @Override
    public void onAuthError(int code, String error) {
        finishAuth();
    }
    
    @Override
    public void onAuthSucess(int from) {
        finishAuth();
    }
    
    /**
     * Common exit for every callback and for the poll thread: it clears checking, dismisses the
     * dialog and finishes the activity.
     */
    private void finishAuth() {
        checking = false;
        dismissLoadingDialog();
        finish();
    }
    
    @Override
    public void onLogout() {
        finishAuth();
    }
    
    @Override
    public void registerListers() {
        // Registered under the class simple name, the same tag that onDestroy and
        // checkBackgroundTask unregister.
        AuthListenerRegistry.register(tag, this, true);
    }

    class LoginAuthTask implements Runnable{
        int authFrom = 0;
        
        public LoginAuthTask(int from) {
            authFrom = from;
        }

        @Override
        public void run() {
            AccountServiceAuth.getInstance().loginAuth(authFrom);
        }
    };
    
}
