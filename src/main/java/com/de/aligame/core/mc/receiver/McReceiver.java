/*
 * Receives three broadcasts and forwards account events to AccountServiceAuth. A connectivity
 * change only logs the current network; a login broadcast whose boolean extra is true passes its
 * "from" extra to onLogin; a delete-account broadcast clears the stored account and calls
 * onLogout. Calls into AccountServiceAuth happen only after McConfig holds a global context, and a
 * null or unknown action does nothing.
 */
package com.de.aligame.core.mc.receiver;

import sylanix.sdk.AccountStore;
import sylanix.sdk.AccountServiceAuth;
import sylanix.sdk.ErrorLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class McReceiver extends BroadcastReceiver {
    static String ACTION_LOGIN = "com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST";
    static String ACTION_DELETE_ACCOUNT = "com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT";

    /**
     * Static fields that are overwritten on every connectivity broadcast, so they only hold the
     * latest lookup.
     */
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (null == action) {
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtils.d("mark", "网络状态已经改变");
            if (null != McConfig.getGlobalContext()) {
                // Uses McConfig's global context rather than the context passed in, so
                // connectivity changes are ignored until that context is set.
                connectivityManager = (ConnectivityManager) McConfig.getGlobalContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        LogUtils.d("mark", "当前网络名称：" + networkInfo.getTypeName());
                    } else {
                        LogUtils.d("mark", "没有可用网络");
                    }
                }
            }
        } else if (action.equals(ACTION_LOGIN)) {
            LogUtils.d("mark", "登录成功");
            Bundle extras = intent.getExtras();
            String accountLoginSuccessField = "aliyun_account_login_success";
            if (extras != null && extras.containsKey(accountLoginSuccessField)) {
                try {
                    LogUtils.d("mark", "containsKey(aliyun_account_login_success)");
                    // If the extra is not a Boolean the cast throws ClassCastException, which the
                    // catch below logs.
                    Boolean o = (Boolean) extras.get(accountLoginSuccessField);
                    if (o.toString() == "true") {
                        Bundle extras2 = intent.getExtras();
                        String from = extras2.getString("from");
                        // getInt returns 0 when fromFlag is missing; the value is only logged.
                        int fromFlag = extras2.getInt("fromFlag");
                        LogUtils.d("mark", "Login From:" + from + " fromFlag:" + fromFlag);
                        LogUtils.d("authmanager", "receive broadcast LOGIN_ACTION");
                        if (null != McConfig.getGlobalContext()) {
                            AccountServiceAuth.getInstance().onLogin(from);
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }

        } else if (action.equals(ACTION_DELETE_ACCOUNT)) {
            LogUtils.d("authmanager", "receive broadcast LOGOUT_ACTION");
            // The stored account is cleared even when there is no global context; onLogout runs
            // only when one is set, and any exception it throws is logged rather than rethrown.
            AccountStore.clearAccount();
            try {
                if (null != McConfig.getGlobalContext()) {
                    AccountServiceAuth.getInstance().onLogout();
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
