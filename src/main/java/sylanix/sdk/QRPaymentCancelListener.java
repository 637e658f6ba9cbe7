/*
 * Cancel listener for the QR payment screen that records a "back" action in AccountStore when its
 * dialog is cancelled.
 */
package sylanix.sdk;

import android.content.DialogInterface;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentCancelListener implements DialogInterface.OnCancelListener {

    final QRPaymentActivity activity;

    public QRPaymentCancelListener(QRPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AccountStore.recordAction("back");
    }

}
