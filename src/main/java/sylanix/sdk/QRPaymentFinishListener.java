/*
 * Button action that finishes the QR payment activity, whatever text the button passes.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.QRPaymentActivity;

public class QRPaymentFinishListener implements ConsumeItem.ButtonListener {
    final QRPaymentActivity activity;

    public QRPaymentFinishListener(QRPaymentActivity qrPaymentActivity) {
        activity = qrPaymentActivity;
    }

    @Override
    public void onAction(String text) {
        activity.finish();
    }

}
