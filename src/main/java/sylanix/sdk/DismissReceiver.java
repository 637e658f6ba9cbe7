/*
 * A receiver tied at construction to one LoadingActivity; on each broadcast it hands that activity
 * to LoadingActivity.closeLoadingOf.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.ui.common.LoadingActivity;

/**
 * Closes the loading screen when LoadingActivity.dismissLoading broadcasts.
 */
public class DismissReceiver extends BroadcastReceiver {
    /**
     * The broadcast's own context and intent are ignored, so this instance is the only activity
     * the receiver acts on.
     */
    final LoadingActivity activity;

    public DismissReceiver(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoadingActivity.closeLoadingOf(activity);
    }
}
