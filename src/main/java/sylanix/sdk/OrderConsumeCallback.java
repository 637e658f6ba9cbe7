/*
 * Handles the payment-result replies for ConsumePoller's order polling and turns each into a
 * Handler message or another polling round. A SUCCESS result stops polling and sends 1001 with the
 * order. FAIL stops polling and sends 1002. Any other result clears querying, so the next tick
 * queries again. Auth expiry, and errors other than code "-1", stop polling and send 1003 when a
 * handler is set.
 */
package sylanix.sdk;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.internal.util.LogUtils;

class OrderConsumeCallback implements TopServiceAccessor.ConsumeResultCallback {
    final ConsumePoller owner;

    OrderConsumeCallback(ConsumePoller consumePoller) {
        owner = consumePoller;
    }

    @Override
    public void onResult(CoinConsumeOrder COrder) {
        // 返回结果
        String result = COrder.getResult();

        LogUtils.e("consume", "get consume result " + result);
        // Without a handler nothing can be reported, so the flag is cleared and polling goes on.
        if (owner.handler == null) {
            owner.querying.set(false);
            return;
        }
        if ("SUCCESS".equalsIgnoreCase(result)) {
            owner.stopPolling();

            Message msg = owner.handler.obtainMessage();
            msg.what = 1001;
            msg.obj = COrder;
            msg.sendToTarget();

            // After success is reported, a QR code consume request is sent for the same order id,
            // with a callback that ignores its reply.
            owner.queryQrCodeStatus(owner.orderId);
        } else if ("FAIL".equalsIgnoreCase(result)) {
            owner.stopPolling();

            Message msg = owner.handler.obtainMessage();
            msg.what = 1002;
            msg.obj = COrder;
            msg.sendToTarget();
        } else {
            // continue query result
            owner.querying.set(false);
        }
    }

    @Override
    public void onAuthExpire() {

        LogUtils.e("consume", "get consume result onAuthExpire");
        owner.querying.set(false);
        owner.stopPolling();
        if (owner.handler == null) {
            return;
        }

        Message msg = owner.handler.obtainMessage();
        msg.what = 1003;
        msg.sendToTarget();
    }

    @Override
    public void onError(String code, String message) {
        LogUtils.e("consume", "get consume result " + code + "  " + message);
        owner.querying.set(false);
        if (code.equals("-1")) {
            // keep polling
            return;
        }
        owner.stopPolling();
        if (owner.handler == null) {
            return;
        }

        Message msg = owner.handler.obtainMessage();
        msg.what = 1003;
        msg.sendToTarget();
    }

}
