/*
 * Dialog cancel listener that records a "back" action through AccountStore.recordAction; the held
 * activity is not used in onCancel.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class BackCancelListener implements DialogInterface.OnCancelListener {
    final ConsumeActivity activity;

    public BackCancelListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AccountStore.recordAction("back");
    }
}
