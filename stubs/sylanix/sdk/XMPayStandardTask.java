/*
 * Stand-in for XMPayStandardTask of the Xiaomi TV pay SDK (com.xiaomi.mitv pay service client, served
 * by no registry), which hands an order to the store's pay service on a Xiaomi TV. This stand-in takes
 * no money: every order comes back as an order record with nothing paid (no pay time, fee 0), so the
 * app's own status check at its backend finds the order unpaid.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;

public class XMPayStandardTask {

    public XMPayStandardTask(Context context) {
    }

    /** The pay service is this stand-in, so it is always there. */
    public boolean isAvailable() {
        return true;
    }

    /** Takes the order of PayClient.pay (extra_corderId, extra_price ...) and answers its record. */
    public PayFuture submit(Bundle params) {
        final Bundle order = new Bundle();
        order.putString("customer_orderId", params.getString("extra_corderId"));
        order.putLong("createtime", System.currentTimeMillis());
        order.putLong("paytime", 0);
        order.putLong("payfee", 0);
        return () -> new PayResult(0, null, order);
    }
}
