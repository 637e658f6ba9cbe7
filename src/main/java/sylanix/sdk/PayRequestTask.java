package sylanix.sdk;

import android.os.AsyncTask;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.pay.PayTask;

/**
 * Pays an order text where there is no TV pay service: starts the order's PayTask (flag 1 = through
 * an order of the platform and its QR payment screen) on its own thread, which runs until the
 * listener has its outcome.
 */
public class PayRequestTask extends AsyncTask<Void, Void, Void> {
    private final PayTask task;

    public PayRequestTask(String goodId, int price, String orderText, final String notifyUrl, int flag,
                          Listeners.IPayListener listener) {
        task = new PayTask(goodId, price, listener, flag, orderText) {
            @Override
            protected String getCallbackUrl() {
                return notifyUrl;
            }
        };
    }

    @Override
    protected Void doInBackground(Void... params) {
        task.begin();
        return null;
    }
}
