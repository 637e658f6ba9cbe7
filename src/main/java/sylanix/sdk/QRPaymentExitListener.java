/*
 * Handles the give-up-payment dialog on the QR payment screen by comparing the clicked id to two
 * resource ids. Continue only records the action. Give up records "quit", calls prepareConsume and
 * finishes the activity. The dialog is dismissed for any id, including one that matches neither.
 */
package sylanix.sdk;

import android.app.Dialog;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentExitListener implements GiveUpPayDialog.DialogButtonListener {

    final QRPaymentActivity activity;

    public QRPaymentExitListener(QRPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int whichButton) {
        if (whichButton == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_continue")) {
            // 继续支付
            AccountStore.recordAction("continue");
        } else if (whichButton == ResourceUtil.getId(activity, "ali_de_bd_consume_exit_giveup")) {
            // 放弃支付，退出计费页
            AccountStore.recordAction("quit");

            activity.prepareConsume();
            activity.finish();
        }
        dialog.dismiss();
    }

}
