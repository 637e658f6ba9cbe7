/*
 * Shows a non-cancelable loading dialog from anywhere through static calls on the global context.
 * showLoading sets the shared isLoading flag and starts this activity with the text.
 * dismissLoading clears the flag and sends the dismiss broadcast this activity registers for.
 * Because onResume checks the flag, a dismiss that lands before the activity resumes still closes
 * it.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.DismissReceiver;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;

/**
 * 只显示加载对话框的Activity，没有自己的布局
 */
public class LoadingActivity extends BaseActivity {

    private static boolean isLoading = false;
    private String loadText = "";
    private LoadingDialog loadingDialog = null;

    /**
     * Null or empty text is ignored and no activity starts; NEW_TASK is required because the start
     * comes from the global context.
     */
    public static void showLoading(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        isLoading = true;
        Context context = McConfig
                .getGlobalContext();
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("ali_de_string_ex_load_text", message);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dismissLoading() {
        isLoading = false;
        // 发送消除Loading界面广播
        Context context = McConfig
                .getGlobalContext();
        Intent intent = new Intent("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
        context.sendBroadcast(intent);
    }

    public static void closeLoadingOf(LoadingActivity loadingActivity) {
        loadingActivity.closeLoading();
    }

    @Override
    public void bindData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initWindowAttrs() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls the plain onCreate rather than the layout overload, so no content view is set and
        // initViews and bindData never run; the extras and the receiver are set up by hand here.
        super.onCreate(savedInstanceState);
        parseIntent();
        registerListers();
    }

    @Override
    protected void onDestroy() {
        // Any failure from unregistering is logged, not thrown.
        try {
            unregisterReceiver(dismissReceiver);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readLoadText(getIntent());
    }

    @Override
    protected void onResume() {
        // The dialog is created once per instance, so text from a later intent is stored but not
        // shown.
        if (isLoading && !TextUtils.isEmpty(loadText)) {
            if (loadingDialog == null) {
                loadingDialog = showLoadingDialog(this, loadText);
                loadingDialog.setCancelable(false);
            }
        } else {
            closeLoading();
        }
        super.onResume();
    }

    @Override
    public void parseIntent() {
        readLoadText(getIntent());
    }

    @Override
    public void registerListers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
        registerReceiver(dismissReceiver, filter);
    }

    private BroadcastReceiver dismissReceiver = new DismissReceiver(
            this);

    private void closeLoading() {
        dismissLoadingDialog();
        finish();
    }

    private void readLoadText(Intent intent) {
        // Null when the extra is missing, which onResume treats like empty text.
        loadText = intent.getStringExtra("ali_de_string_ex_load_text");
    }
}
