/*
 * Runs one payment on its own thread: run() shows a loading screen, registers a
 * RequestOrderListener, then blocks on lock until finished is set. The listener classes, each
 * built with this task, move the payment forward by calling the public static entry points, which
 * forward to private methods that build a PayInfo and call PaymentManager with the next listener.
 * Every success, failure and cancel path reports to the IPayListener when it is non-null and then
 * calls finishWait, which dismisses the loading screen and wakes run(). orderId, when given, is
 * reused as the merchant order number; otherwise a millisecond timestamp is used.
 */
package com.de.aligame.core.mc.pay;

import sylanix.sdk.AccountConfig;
import sylanix.sdk.AccountStore;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.PayByTokenListener;
import sylanix.sdk.PayInfo;
import sylanix.sdk.PayModeListener;
import sylanix.sdk.PayOrderListener;
import sylanix.sdk.PayTokenListener;
import sylanix.sdk.PaymentManager;
import sylanix.sdk.QrOrderListener;
import sylanix.sdk.QrTokenListener;
import sylanix.sdk.RequestOrderListener;

import android.text.TextUtils;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.common.LoadingActivity;
import com.taobao.api.internal.util.LogUtils;

/**
 * 支付任务
 */
public class PayTask extends Thread {
    /**
     * 支付方式
     */
    public enum PayType {
        /**
         * 二维码
         */
        TYPE_QR_CODE,
        /**
         * 包电支付
         */
        TYPE_BAODIAN
    }

    /** 订单ID */
    private String orderId;
    /**
     * 支付ID
     */
    private String payId;
    /**
     * 价格
     */
    private int price;
    /** 支付监听器 */
    private Listeners.IPayListener listener = null;
    /**
     * 支付类型
     */
    private PayType payType = null;
    /**
     * 支付token
     */
    private TokenBean tokenBean = null;

    /**
     * SDK支付接口
     */
    private PaymentManager payApi;

    /**
     * 正常运行
     */
    private boolean active = true;
    /**
     * 取消标志
     */
    private boolean cancelled = false;
    /** 任务锁 */
    private Object lock = new Object();
    /** 等待结束标志，由 lock 保护 */
    private boolean finished = false;
    /** 附加标记 */
    private int extraFlag = 0;

    /**
     * Pay state in the shared PaymentManager is reset when the task is constructed, not when it
     * starts running; the thread name set by super is then replaced by payId, or by "" when payId
     * is empty.
     */
    public PayTask(String payId, int price, Listeners.IPayListener listener) {
        super("paytask: " + payId + ", " + price);
        this.payId = payId;
        this.price = price;
        payApi = PaymentManager.getInstance();
        payApi.onPayReset();
        this.listener = listener;
        setName(TextUtils.isEmpty(payId) ? "" : payId);
    }

    /**
     * A non-empty orderId makes generateOrderId() return it instead of a timestamp.
     */
    public PayTask(String payId, int price, Listeners.IPayListener listener, int flag, String orderId) {
        this(payId, price, listener);
        this.extraFlag = flag;
        this.orderId = orderId;
    }

    // 供回调类调用的静态入口
    public static TokenBean getTokenBean(PayTask task) {
        return task.tokenBean;
    }

    public static TokenBean setTokenBean(PayTask task, TokenBean tokenBean) {
        task.tokenBean = tokenBean;
        return tokenBean;
    }

    public static void payQrCodeWithMode(PayTask task, int mode) {
        task.payQrCodeWithMode(mode);
    }

    public static void onSucceeded(PayTask task, String from) {
        task.onSucceeded(from);
    }

    public static void onFailed(PayTask task, String from, int errCode, String errMsg) {
        task.onFailed(from, errCode, errMsg);
    }

    public static void payWithToken(PayTask task, String orderId, PayType type) {
        task.payWithToken(orderId, type);
    }

    public static void payQrWithOrder(PayTask task, String orderId, String qrCode, PayType type) {
        task.payQrWithOrder(orderId, qrCode, type);
    }

    public static void requestOrder(PayTask task) {
        task.requestOrder();
    }

    public static void onCancelled(PayTask task, String from) {
        task.onCancelled(from);
    }

    public static String getPayId(PayTask task) {
        return task.payId;
    }

    public static void payByBaodian(PayTask task) {
        task.payByBaodian();
    }

    public static int getExtraFlag(PayTask task) {
        return task.extraFlag;
    }

    public static void payByQrCode(PayTask task) {
        task.payByQrCode();
    }

    /**
     * 发送二维码支付信息
     */
    private void payQrCodeWithMode(int bizId) {
        startPayWithMode(PayType.TYPE_QR_CODE, bizId);
    }

    /**
     * The order number and notify URL come from the overridable generateOrderId() and
     * getCallbackUrl(); the payment result goes to a PayTokenListener that carries the chosen
     * type.
     */
    private void startPay(PayType type) {
        PayInfo payInfo = new PayInfo();
        payInfo.setTotalFee(price);
        payInfo.setPayMode(0);
        payInfo.setOutOrderNo(generateOrderId());
        payInfo.setSubject(payId);
        payInfo.setNotifyUrl(getCallbackUrl());

        payApi.payWithInfo(payInfo, new PayTokenListener(this, type));
    }

    private void startPayWithMode(PayType type, int mode) {
        PayInfo payInfo = new PayInfo();
        payInfo.setTotalFee(price);
        payInfo.setPayMode(0);
        payInfo.setOutOrderNo(generateOrderId());
        payInfo.setSubject(payId);
        payInfo.setNotifyUrl(getCallbackUrl());

        // Mode 1 only queries a token, with the reply going to PayOrderListener; any other mode
        // starts a full payment, with the reply going to PayModeListener. payQrCodeWithMode passes
        // its bizId argument in as this mode.
        if (mode == 1) {
            payApi.queryToken(payInfo, new PayOrderListener(this, type));
        } else {
            payApi.payWithInfo(payInfo, new PayModeListener(this, type));
        }
    }

    private void onSucceeded(String from) {
        LogUtils.i("consume", from + "支付成功: " + payId);
        // Notifying before finishWait means the IPayListener callback has run before run() can
        // return.
        if (listener != null) listener.onSuccess(payId, price);
        finishWait();
    }

    private void onFailed(String from, int errCode, String errMsg) {
        LogUtils.e("consume", String.format("%s支付失败: consume %s error. code = %d, msg = %s",
                from, payId, errCode, errMsg));
        if (listener != null) listener.onError(payId, price, errMsg);
        finishWait();
    }

    /**
     * The orderId parameter shadows the field; generateOrderId() still reads the field, so the
     * token goes to PaymentManager as orderId while the merchant order number may be a fresh
     * timestamp.
     */
    private void payWithToken(String orderId, PayType type) {
        if (checkCancelled()) return;
        payType = type;
        if (PayType.TYPE_QR_CODE.equals(payType)) {
            payApi.showQrPayment(orderId, new QrTokenListener(this));
        } else {
            payApi.payByToken(orderId, payId, generateOrderId(), getCallbackUrl(), new PayByTokenListener(this));
        }
    }

    private void payQrWithOrder(String orderId, String qrCode, PayType type) {
        // Types other than TYPE_QR_CODE only record payType here, so run() keeps waiting until
        // some other callback calls finishWait.
        if (checkCancelled()) return;
        payType = type;
        if (PayType.TYPE_QR_CODE.equals(payType)) {
            payApi.showQrPaymentWithOrder(orderId, qrCode, new QrOrderListener(this));
        }
    }

    /**
     * 请求支付订单
     */
    private void requestOrder() {
        payApi.startPayListener(new RequestOrderListener(this));
    }

    /**
     * Synchronized on the task itself, not on lock; when cancelled it reports the cancellation,
     * which also releases run(), and returns true so the caller stops.
     */
    private synchronized boolean checkCancelled() {
        if (cancelled) {
            onCancelled("消费者");
        }
        return cancelled;
    }

    private void onCancelled(String from) {
        LogUtils.i("consume", "[" + from + "]取消支付: " + payId);
        if (listener != null) listener.onCancel(payId, price);
        finishWait();
    }

    /**
     * 二维码支付
     */
    private void payByQrCode() {
        startPay(PayType.TYPE_QR_CODE);
    }

    /**
     * 包电支付
     */
    private void payByBaodian() {
        // Without authorization the task fails at once and never calls the payment API.
        if (!AccountConfig.getInstance().isAuthorized()) {
            onFailed("payByBaodian", AliBaseError.INT_ERROR_UNAUTHORIZED, "未授权");
            return;
        }
        startPay(PayType.TYPE_BAODIAN);
    }

    /**
     * 完成同步等待操作
     */
    private void finishWait() {
        LoadingActivity.dismissLoading();
        // finished is set under the lock, so a finishWait that runs before run() reaches wait() is
        // not lost: the while loop sees true and never blocks.
        synchronized (lock) {
            finished = true;
            lock.notify();
        }
    }

    /**
     * 生成订单ID
     */
    protected String generateOrderId() {
        // Called separately by startPay and payWithToken, so with no orderId the two calls can
        // produce different timestamps.
        return TextUtils.isEmpty(orderId) ? String.valueOf(System.currentTimeMillis()) : orderId;
    }

    /**
     * 支付回调地址，默认为本地模拟网关
     */
    protected String getCallbackUrl() {
        return "http://localhost/coin/mockGateWay.htm";
    }

    /**
     * 启动支付任务
     */
    public void begin() {
        // start() launches run() on the new thread; calling begin twice makes Thread.start throw
        // IllegalThreadStateException.
        if (payApi == null) {
            onFailed("init pay", AliBaseError.INT_ERROR_AUTH_OTHER, "授权失败其他错误");
        }
        start();
    }

    @Override
    public void run() {
        // Each run clears the shared cancel flag and any stored account before it asks for an
        // order.
        PaymentManager.authCancelled = false;
        LogUtils.d("consume", "start pay : " + payId);
        AccountStore.clearAccount(null);
        LoadingActivity.showLoading("正在获取消费信息");
        requestOrder();
        synchronized (lock) { // 堵塞执行
            try {
                // The loop re-checks finished after every wake-up; an interrupt ends the wait, and
                // the thread exits without notifying the IPayListener.
                while (!finished) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                LogUtils.d("consume", "paytask is killed.");
                ErrorLogger.log(e);
            }
        }
        LogUtils.d("consume", "paytask finish");
    }
}
