package sylanix.sdk;

import com.de.aligame.core.ui.common.QRPaymentActivity;

/**
 * Maps QRPaymentActivity results onto QrPayListener: auth passed to onAuthPassed, success to onPaid,
 * failure to onFail(0), cancel to onCancelled. Used by showQrPayment and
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
        callback.onAuthPassed();
    }

    @Override
    public void onPayResult(boolean isSuccessful) {
        if (isSuccessful) {
            callback.onPaid();
        } else {
          callback.onFail(0,"支付失败");
        }
    }

    @Override
    public void onPayCancelled() {
        callback.onCancelled("二维码");
    }
}
