package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.pay.PayTask;

/**
 * A PayTask for an order the caller made: it pays by the platform's order (flag 1) and the
 * platform notifies the caller's URL.
 */
public class OrderPayTask extends PayTask {
    private final String notifyUrl;

    public OrderPayTask(String title, int amount, String orderId, String notifyUrl, Listeners.IPayListener listener) {
        super(title, amount, listener, 1, orderId);
        this.notifyUrl = notifyUrl;
    }

    @Override
    protected String getCallbackUrl() {
        return notifyUrl;
    }
}
