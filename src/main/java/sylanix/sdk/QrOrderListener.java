package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;

/**
 * Ends a PayTask with the outcome of its QR payment screen. QrPaymentResultCallback reports success
 * as onPaid, failure as onFail, cancel as onCancelled and a passed login as onAuthPassed (the user then
 * pays from the account).
 */
public class QrOrderListener implements PaymentManager.QrPayListener {
    final PayTask task;
    final String from;

    public QrOrderListener(PayTask task) {
        this(task, "二维码");
    }

    QrOrderListener(PayTask task, String from) {
        this.task = task;
        this.from = from;
    }

    @Override
    public void onPaid() {
        PayTask.onSucceeded(task, from);
    }

    @Override
    public void onFail(int code, String msg) {
        PayTask.onFailed(task, from, code, msg);
    }

    @Override
    public void onCancelled(String msg) {
        PayTask.onCancelled(task, msg);
    }

    @Override
    public void onAuthPassed() {
        PayTask.payByBaodian(task);
    }
}
