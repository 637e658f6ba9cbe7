package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;

/**
 * Picks the way to pay once the login state is known: a logged-in user pays from the account
 * (Baodian), anyone else by QR code, with an order of the platform when the task's flag asks for it.
 */
public class RequestOrderListener implements PaymentManager.PayStateListener {
    final PayTask task;

    public RequestOrderListener(PayTask task) {
        this.task = task;
    }

    @Override
    public void onLoggedIn() {
        PayTask.payByBaodian(task);
    }

    @Override
    public void onFallback() {
        PayTask.payQrCodeWithMode(task, PayTask.getExtraFlag(task));
    }

    /** The login was left without an answer: pay by QR code. */
    @Override
    public void onLoginSkipped() {
        PayTask.payByQrCode(task);
    }
}
