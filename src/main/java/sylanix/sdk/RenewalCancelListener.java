/*
 * Cancel listener for the renewal screen that records a "back" action in AccountStore when its
 * dialog is cancelled.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.RenewalActivity;

public class RenewalCancelListener implements DialogInterface.OnCancelListener {

    final RenewalActivity activity;

    public RenewalCancelListener(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AccountStore.recordAction("back");
    }

}
