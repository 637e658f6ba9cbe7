package sylanix.sdk;

import com.de.aligame.core.ui.common.QRPaymentActivity;

/**
 * Same mapping as QrPayCallbackOne, used by showQrPaymentWithOrder. callback must be non-null.
 */
class QrPayCallbackTwo implements QRPaymentActivity.ResultCallback {


    final PaymentManager payManager;
    final PaymentManager.QrPayListener callback;

    QrPayCallbackTwo(PaymentManager paymentManager, PaymentManager.QrPayListener callback) {
        this.payManager = paymentManager;
        this.callback = callback;

    }

    @Override
    public void onAuthPassed() {
        callback.onPayDone();
    }

    @Override
    public void onPayResult(boolean isSuccessful) {
        if (isSuccessful) {
            callback.onClose();
        } else {
            callback.onFail(0,"支付失败");
        }
    }

    @Override
    public void onPayCancelled() {
        callback.onQrCode("二维码");
    }
}
