/*
 * Maps result message codes to updates of the QR payment activity. 1001 sets pay pending and shows
 * a successful result. 1002 shows a failed result and falls through to set pay pending. 1003 only
 * sets pay pending. Other codes are ignored.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentHandler extends Handler {

    final QRPaymentActivity activity;

    public QRPaymentHandler(QRPaymentActivity qrPaymentActivity) {
        super();
        activity = qrPaymentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 1001:
            QRPaymentActivity.setPayPending(activity, true);
            QRPaymentActivity.showPaymentResult(activity, true);
            break;
        case 1002:
            QRPaymentActivity.showPaymentResult(activity, false);
            // falls through
        case 1003:
            QRPaymentActivity.setPayPending(activity, true);
            break;
        default:
            break;
        }
    }
}
