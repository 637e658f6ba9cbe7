/*
 * Button listener for the give-up-payment dialog. Continue only records the choice, while give up
 * clears the Alipay-in-progress flag, records a quit, and finishes the activity after
 * prepareConsume.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class ExitDialogContinueListener implements GiveUpPayDialog.DialogButtonListener {

    final ConsumeActivity activity;

    public ExitDialogContinueListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_continue")) {
            AccountStore.recordAction("continue");
        } else if (which == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_giveup")) {
            ConsumeActivity.setAliPayInProgress(activity,false);
            AccountStore.recordAction("quit");
            LogUtils.d("consume", "Cancel from 宝点");
            activity.prepareConsume();
            activity.finish();
        }
        // Runs for every button id, including ids that match neither branch.
        dialog.dismiss();
    }
}
