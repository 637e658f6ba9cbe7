package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

/**
 * Maps the end of the checkout (ConsumeActivity) onto QrPayListener as QrPaymentResultCallback does for
 * the QR screen: success to onPaid, failure to onFail(0), cancel to onCancelled.
 */
class ConsumeEndCallback implements ConsumeActivity.ProgressEndListener {

    final PaymentManager.QrPayListener callback;

    ConsumeEndCallback(PaymentManager.QrPayListener callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressEndMessage(String message) {
        callback.onCancelled(message);
    }

    @Override
    public void onProgressEndResult(boolean isSuccess, String result) {
        if (isSuccess) {
            callback.onPaid();
        } else {
            callback.onFail(0, result);
        }
    }
}
