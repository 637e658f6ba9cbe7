/*
 * Handles the order-query replies for ConsumePoller's trade polling, turning each into a Handler
 * message or another polling round. A reply code other than SUCCESS, or a pay status other than
 * PAYMENT_SUCCESS or INIT, stops polling and sends 1002 with the reply. PAYMENT_SUCCESS stops
 * polling and sends 1001. INIT clears querying, so the next tick asks again. Auth expiry, and
 * errors other than code "-1", stop polling and send 1003 when a handler is set.
 */
package sylanix.sdk;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayOrderQueryResponse;

class TradeQueryCallback implements TopServiceAccessor.OrderQueryCallback {
    final ConsumePoller owner;

    TradeQueryCallback(ConsumePoller consumePoller) {
        owner = consumePoller;
    }

    @Override
    public void onResult(TvpayOrderQueryResponse.TopResultDo topResult) {
        // 返回结果
        String code = topResult.getCode();

        LogUtils.e("consume", "get consume result " + code);

        if (owner.handler == null) {
            owner.querying.set(false);
            return;
        }
        if (!"SUCCESS".equalsIgnoreCase(code)) {
            // A failed query is reported like a failed payment. Stopping first keeps the timer
            // from issuing more queries once 1002 is sent.
            owner.stopPolling();

            Message msg = owner.handler.obtainMessage();
            msg.what = 1002;
            msg.obj = topResult;
            msg.sendToTarget();
            return;
        }
        // This line is reached only for a SUCCESS code, so the reply's data is read as the pay
        // status.
        String payStatus = topResult.getData().getStatus();
        LogUtils.e("consume", "get consume payStatus " + payStatus);

        if ("PAYMENT_SUCCESS".equalsIgnoreCase(payStatus)) {
            owner.stopPolling();

            Message msg = owner.handler.obtainMessage();
            msg.what = 1001;
            msg.obj = topResult;
            msg.sendToTarget();
        } else if ("INIT".equalsIgnoreCase(payStatus)) {
            // continue query result
            owner.querying.set(false);
        } else {
            owner.stopPolling();
            Message msg = owner.handler.obtainMessage();
            msg.what = 1002;
            msg.obj = topResult;
            msg.sendToTarget();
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
        // Error code "-1" clears the flag and returns, so the next timer tick retries. Any other
        // code ends polling.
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
