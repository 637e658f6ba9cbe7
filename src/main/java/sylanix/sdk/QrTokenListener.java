package sylanix.sdk;

import com.de.aligame.core.mc.pay.PayTask;

/**
 * Ends a PayTask with the outcome of the QR payment screen of its pay token.
 */
public class QrTokenListener extends QrOrderListener {
    public QrTokenListener(PayTask task) {
        super(task, "二维码token");
    }
}
