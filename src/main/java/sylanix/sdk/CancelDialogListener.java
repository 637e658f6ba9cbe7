/*
 * Cancel listener bound to a lottery result activity, whose reference it keeps for the cancel
 * callback.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.LotteryResultActivity;

public class CancelDialogListener implements DialogInterface.OnCancelListener {
    final LotteryResultActivity activity;

    public CancelDialogListener(LotteryResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

}
