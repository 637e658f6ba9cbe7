/*
 * Runs one VIP purchase for a single sale. It requests an order from the server, passes the prepay
 * fields to SylaNixSdk.payFromServer, and lets the SDK listener decide what follows. On SDK
 * success it queries the server order status once, then either finishes with a toast or calls
 * paySuccessAndExit, which patches the cached user's VIP fields and posts BuyVipSuccessEvent with
 * the caller's From value. payOrderResp is the state shared by the two network calls, so
 * getOrderStatusOnce may run only after getOrder's onNext has stored it.
 */
package com.lanvonia.waketv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp_Ali;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.utils.ToastUtils;
import com.lanvonia.waketv.utils.UserHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates a server order with pay path "9" and hands it to SylaNixSdk.payFromServer. After the SDK
 * reports success, it checks the server order status once and then finishes.
 */
public class PayActivity_Ali extends AppCompatActivity {
    /**
     * Sent as the pay path argument of the getVipOrder request.
     */
    private String payPath = "9";
    private VipSale vipSale;
    private String price;
    /**
     * Null until getOrder's onNext stores the server response; getOrderStatusOnce reads its order
     * id.
     */
    private PayOrderResp_Ali payOrderResp;

    /**
     * Passed unchanged into BuyVipSuccessEvent, so the screen that started the purchase decides
     * how to react.
     */
    private UserCenterActivity.From from;

    /**
     * vipSale and from travel as Serializable extras that parseIntent reads back; price is the
     * already-formatted string that getOrder sends to the server.
     */
    public static void start(Context context, VipSale vipSale, String price, UserCenterActivity.From from) {
        Intent starter = new Intent(context, PayActivity_Ali.class);
        starter.putExtra("vip_sale", vipSale);
        starter.putExtra("price", price);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_acivity__ali);
        // parseIntent must run first, because getOrder dereferences vipSale.id and reads price.
        parseIntent();
        getOrder();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        vipSale = (VipSale) intent.getSerializableExtra("vip_sale");
        price = intent.getStringExtra("price");
        from = (UserCenterActivity.From) intent.getSerializableExtra("from");
    }

    private void getOrder() {
        WakeApi.getVipOrder(String.valueOf(vipSale.id), payPath, price).compose(RxHelper.<String>handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, PayOrderResp_Ali.class))
                .compose(RxHelper.<PayOrderResp_Ali>applySchedulers())
                .subscribe(new ApiSubscriber<PayOrderResp_Ali>() {
                    @Override
                    public void onNext(PayOrderResp_Ali payOrderResp) {
                        // Stored before the SDK call, so the later status query can use
                        // payOrderResp.order.id.
                        PayActivity_Ali.this.payOrderResp = payOrderResp;
                        SylaNixSdk.payFromServer(payOrderResp.alipay_prepay_order.title,            //  订单标题
                                payOrderResp.alipay_prepay_order.amount,            //  订单金额
                                payOrderResp.order.order_sn,                          //  订单号
                                payOrderResp.alipay_prepay_order.notifyUrl,             //  支付回调地址
                                new DemoPayListener()); //  结果回调
                    }
                });
    }

    /**
     * Only onSuccess and onCancel move the flow on; both error callbacks leave the activity open,
     * one with a toast and one with a log line.
     */
    private class DemoPayListener implements Listeners.IPayListener {
        @Override
        public void onSuccess(String outTradeNo, int totalFee) {
            // The SDK's success is not shown to the user; the server's order status decides the
            // outcome.
            Logger.d(outTradeNo + "==" + totalFee);
            // 阿里那边回调
            getOrderStatusOnce();
        }

        @Override
        public void onCancel(String outTradeNo, int totalFee) {
            finish();// 支付取消
        }

        @Override
        public void onError(String outTradeNo, int totalFee, String errMsg) {
            // 支付失败
            ToastUtils.showShortToast("支付失败");
        }

        @Override
        public void onError(String errType, String errMsg) {
            Logger.d(errType + "==" + errMsg);
        }
    }


    /**
     * 获取订单状态
     */
    private void getOrderStatusOnce() {
        // The 5 second timeout wraps the raw request before handleResp, and doOnError logs any
        // failure, a timeout included, before the subscriber sees it.
        WakeApi.getOrderStatus(payOrderResp.order.id).timeout(5, TimeUnit.SECONDS)
                .doOnError(throwable -> Logger.d(throwable))
                .compose(RxHelper.<String>handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, OrderStatusResp.class))
                .compose(RxHelper.<OrderStatusResp>applySchedulers())
                .subscribe(new ApiSubscriber<OrderStatusResp>() {
                    @Override
                    protected void _onError(int errorCode, String message) {
                        // Every error path finishes the activity; code -1 replaces the default
                        // handling with a toast telling the user to check the personal center
                        // later.
                        if (errorCode == -1) {
                            ToastUtils.showShortToast("网络不稳定，请稍后到个人中心查看");
                            finish();
                        } else {
                            super._onError(errorCode, message);
                            finish();
                        }
                    }

                    @Override
                    public void onNext(OrderStatusResp resp) {
                        // Statuses 0 and 1 both report unpaid, 2 and 4 both reach
                        // paySuccessAndExit with different toasts, 3 ends as a failure, and any
                        // other value leaves the activity open with no message.
                        switch (resp.order.order_status) {
                            case 0:// 未支付
                            case 1:// 未支付
                                ToastUtils.showShortToast("未支付");
                                finish();
                                break;
                            case 2: // 处理中
                                ToastUtils.showShortToast("处理中");
                                paySuccessAndExit(resp);
                                break;
                            case 3: // 支付失败
                                ToastUtils.showShortToast("支付失败");
                                finish();
                                break;
                            case 4: // 支付成功
                                ToastUtils.showShortToast("支付成功");
                                paySuccessAndExit(resp);
                                break;
                        }
                    }
                });
    }

    private void paySuccessAndExit(OrderStatusResp orderStatusResp) {
        // 更新用户信息
        UserDetailResp userInfo = UserHelper.getInstance(this).getUserInfoByCache();
        OrderStatusResp.User user = orderStatusResp.user;
        // The cache is patched only when a user is logged in and the order's user_id equals the
        // cached id, so another account's cache is left untouched.
        if ((userInfo.isLogin()) && (user.user_id == userInfo.user.id)) {
            userInfo.user.is_vip = user.is_vip;
            userInfo.user.u_vip_expire_at = user.u_vip_expire_at;
            UserHelper.getInstance(this).setUserInfoByCache(userInfo);
        }

        // 发送event
        EventBus.getDefault().post(new BuyVipSuccessEvent(from));
        finish();
    }
}
