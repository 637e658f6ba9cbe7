/*
 * Reports the outcome of a pending login to PaymentManager's payCallback. On error, on success and
 * on a cancel without authCancelled it reports the login state through notifyPayState and then
 * clears payCallback; onLogout clears it without reporting.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;

class AuthListenerImpl implements Listeners.IAuthListener {

    final PaymentManager payManager;

    AuthListenerImpl(PaymentManager paymentManager) {
        this.payManager = paymentManager;
    }

    @Override
    public void onAuthCancel() {
        // A cancel with authCancelled set reports onLoginSkipped and keeps the callback. Otherwise it
        // reports the login state and drops the callback.
        if (PaymentManager.authCancelled) {
            PaymentManager.authCancelled = false;
            if (payManager.payCallback != null) payManager.payCallback.onLoginSkipped();
        } else {
            // payCallback must be non-null here because notifyPayState calls a method on it;
            // startPayListener sets it before registering this listener.
            payManager.notifyPayState(payManager.payCallback);
            payManager.payCallback = null;
        }
    }

    @Override
    public void onAuthError(int code, String msg) {
        payManager.notifyPayState(payManager.payCallback);
        payManager.payCallback = null;
    }

    @Override
    public void onAuthSucess(int code) {
        payManager.notifyPayState(payManager.payCallback);
        payManager.payCallback = null;
    }

    @Override
    public void onLogout() {
        payManager.payCallback = null;
    }
}
