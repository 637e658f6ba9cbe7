/*
 * Timer step for order polling. Under the shared poll lock it returns early while ConsumePoller's
 * querying flag is set; otherwise it starts one payment-result query.
 */
package sylanix.sdk;

import com.taobao.api.internal.util.LogUtils;

import java.util.TimerTask;

class OrderPollTask extends TimerTask {
    final ConsumePoller owner;

    OrderPollTask(ConsumePoller consumePoller) {
        owner = consumePoller;
    }

    @Override
    public void run() {

        synchronized (ConsumePoller.pollLock) {
            if (owner.querying.get()) {
                // ignore this check
                LogUtils.v("consume", "正在查询结果");
                return;
            }
        }

        LogUtils.v("consume", "开始查询结果");

        owner.queryOrder();

    }
}
