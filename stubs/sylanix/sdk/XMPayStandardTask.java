/*
 * Stand-in for XMPayStandardTask of the Xiaomi TV pay SDK (com.xiaomi.mitv pay service client, served
 * by no registry), which hands an order to the store's pay service on a Xiaomi TV. This stand-in takes
 * no money: every order comes back as the store answers when the user leaves the pay without paying
 * (code 50002). Only test code sets paid; then an order comes back as its record, paid at its price,
 * and the app's own status check at its backend decides.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;

public class XMPayStandardTask {
    /** Set by tests only: the store takes the payment. */
    public static volatile boolean paid;

    public XMPayStandardTask(Context context) {
    }

    /** The pay service is this stand-in, so it is always there. */
    public boolean isAvailable() {
        return true;
    }

    /** Takes the order of PayClient.pay (extra_corderId, extra_price ...) and answers its record. */
    public PayFuture submit(Bundle params) {
        if (!paid) {
            return () -> new PayResult(50002, "the user left the pay without paying");
        }
        final Bundle order = new Bundle();
        order.putString("customer_orderId", params.getString("extra_corderId"));
        order.putLong("createtime", System.currentTimeMillis());
        order.putLong("paytime", System.currentTimeMillis());
        order.putLong("payfee", params.getLong("extra_price"));
        return () -> new PayResult(0, null, order);
    }
}
