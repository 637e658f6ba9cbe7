/*
 * Shows a network-disconnected prompt whose single button opens the system network settings and
 * then dismisses it. getInstance shares one static instance for each Context and builds a new one
 * when a different Context object is passed. dismiss always clears that shared instance, while
 * destroy clears it only when it is the same instance.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yunos.view.AliSmartDialog;

public class NetworkPromptDialog {
    protected static final String TAG = "AliNetworkPromptDialog";

    Context context;
    AliSmartDialog dialog;

    private static NetworkPromptDialog sInstance = null;

    /**
     * Not synchronized. Returns the same dialog until dismiss or destroy clears it or a different
     * context is passed.
     */
    public static NetworkPromptDialog getInstance(Context context) {
        // Contexts are compared by identity, so a new Context replaces the shared instance without
        // dismissing the old dialog.
        if (sInstance == null || sInstance.context != context) {
            sInstance = new NetworkPromptDialog(context);
        }
        return sInstance;
    }


    public NetworkPromptDialog(Context context) {
        this.context = context;

        dialog = new AliSmartDialog(context);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.NETWORK_SETTINGS");
                // This flag is needed to start an activity from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        };
        dialog.setTitle(AppResources.StringRes.exchanged_result_network_disconnect_info);
        dialog.showSubtitle(AppResources.StringRes.exchanged_result_network_disconnect_tips);
        String s = (String)context.getText(AppResources.StringRes.exchanged_result_network_disconnect_button);
        dialog.addItem(0, s, listener);
        dialog.addItemViews();

    }

    public void show() {
        if (dialog != null) {
            dialog.showRaw();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        sInstance = null;
    }

    public void destroy() {
        dialog.dismiss();
        // Destroying an instance that is no longer the shared one leaves the current shared
        // instance untouched.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
