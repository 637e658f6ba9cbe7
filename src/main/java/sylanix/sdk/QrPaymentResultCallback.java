package sylanix.sdk;

import com.de.aligame.core.ui.common.QRPaymentActivity;

/**
 * Maps QRPaymentActivity results onto QrPayListener: auth passed to onPayDone, success to onClose,
 * failure to onFail(0), cancel to onQrCode. Used by showQrPayment and
 * showQrPaymentWithOrder. callback must be non-null.
 */
class QrPaymentResultCallback implements QRPaymentActivity.ResultCallback {


    final PaymentManager payManager;
    final PaymentManager.QrPayListener callback;

    QrPaymentResultCallback(PaymentManager paymentManager, PaymentManager.QrPayListener callback) {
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
