/*
 * Builds and shows a network-disconnected prompt with one button that opens the system network
 * settings and then closes the prompt. A static instance is reused while the same context is
 * passed. Dismissing clears that instance, so the next getInstance call builds a fresh dialog.
 */
package com.yunos.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yunos.magicsquare.sdk.R;

/**
 * 断网提示界面
 */
public class AliNetworkPromptDialog {

    Context mContext;

    AliSmartDialog dialog;
    
    private static AliNetworkPromptDialog mAliNetworkPromptDialog;
    protected static final String TAG = "AliNetworkPromptDialog";

    public AliNetworkPromptDialog(Context context) {
        mContext = context;
        dialog = new AliSmartDialog(context);
        // Adds FLAG_ACTIVITY_NEW_TASK because the stored context may not be an activity, and
        // starting an activity from such a context needs a new task.
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the prompt does its own
                // handling.
                VdsAgent.onClick(this, v);
                Intent mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_NETWORK_SETTINGS);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
                dismiss();
            }
        };
        dialog.setTitle(R.string.exchanged_result_network_disconnect_info);
        dialog.showSubtitle(R.string.exchanged_result_network_disconnect_tips);
        String buttonText = (String) mContext.getText(R.string.exchanged_result_network_disconnect_button);
        // The single button sits at index 0. addItemViews is called after the item is added, so
        // the button's view is built.
        dialog.addItem(0, buttonText, listener);
        dialog.addItemViews();
    }

    /**
     * Returns the same dialog until dismiss() clears it or a different context is passed.
     */
    public static AliNetworkPromptDialog getInstance(Context context) {
        // Contexts are compared by identity, so passing any different context object replaces the
        // cached dialog.
        if (mAliNetworkPromptDialog == null || mAliNetworkPromptDialog.mContext != context)
            mAliNetworkPromptDialog = new AliNetworkPromptDialog(context);
        return mAliNetworkPromptDialog;
    }

    public void setBlur() {
        dialog.setNotFocusable();
    }

    public void show() {
        if (dialog != null)
            dialog.showRaw();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        // Clearing the static reference lets the dismissed dialog and its context be released, and
        // it makes the next getInstance call build a new dialog.
        mAliNetworkPromptDialog = null;
    }

}
