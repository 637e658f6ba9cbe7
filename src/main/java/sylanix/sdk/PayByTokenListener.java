package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;

/**
 * Ends a PayTask with the outcome of paying its token from the account (Baodian).
 */
public class PayByTokenListener extends QrOrderListener {
    public PayByTokenListener(PayTask task) {
        super(task, "包点");
    }
}
