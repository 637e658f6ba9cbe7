/*
 * Polls the payment service every two seconds for the outcome of an order or a trade, and reports
 * it through a Handler. A start method stores the id, clears the querying flag and schedules the
 * matching task on a lazily created Timer. Each tick skips while the flag is set. The callbacks
 * clear the flag to continue, or call stopPolling, which sets it and cancels the timer. The
 * querying flag is the shared gate between the timer thread and the callbacks.
 */
package sylanix.sdk;

import android.os.Handler;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 轮询计费结果类
 */
public class ConsumePoller {

    // query the result every 2 seconds
    private static final long QUERY_PERIOD = 2000;

    /**
     * True while a query is outstanding or polling has stopped. The poll tasks skip their tick
     * whenever it is set.
     */
    AtomicBoolean querying = new AtomicBoolean(false);

    static volatile Object pollLock = new byte[0];

    private TimerTask orderPollTask = new OrderPollTask(this);

    Handler handler;

    String orderId;

    private Timer timer;

    public ConsumePoller(Handler handler) {
        this.handler = handler;
    }

    private TimerTask tradePollTask = new TradePollTask(this);

    private String tradeOrderNo;

    final void queryOrder() {
        querying.set(true);
        TopServiceAccessor.getInstance().queryPayResult(orderId, new OrderConsumeCallback(this));
    }

    final void queryQrCodeStatus(String orderId) {
        TopServiceAccessor.getInstance().consumeCommon(orderId, ConsumeType.PAY_BTN_TYPE_QR_COD,
                ConsumeConfig.createConfig(""),
                new NoOpConsumeCallback(this));
    }

    final void queryTrade() {
        querying.set(true);
        TopServiceAccessor.getInstance().queryOrder(null, "trade", null, "false", tradeOrderNo,
                new TradeQueryCallback(this));
    }

    public void stopPolling() {
        // The flag is set before the cancel, so a tick that fires in between still skips its
        // query.
        querying.set(true);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtils.e("consume", "取消轮询。。。。");
    }

    public void startOrderPolling(String orderId) {
        this.orderId = orderId;
        querying.set(false);

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(orderPollTask, 0, QUERY_PERIOD);

        LogUtils.v("consume", "开始轮询。。。。。。");
    }

    public void startTradePolling(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
        querying.set(false);

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(tradePollTask, 0, QUERY_PERIOD);

        LogUtils.v("consume", "开始轮询。。。。。。");
    }

}
