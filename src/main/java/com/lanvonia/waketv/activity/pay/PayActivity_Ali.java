/*
 * Sets up SylaNixSdk with two values from the app's manifest meta-data, then creates the order and
 * keeps the reply in orderResp, the state that later steps share. DemoPayListener turns the SDK's
 * answer into actions: success leads to pollOrderStatus, cancel finishes, and the error callbacks
 * only report. The status reply is mapped the same way as in PayActivity. handleOrderStatus
 * updates the cached user and posts BuyVipSuccessEvent before finishing.
 */
package com.lanvonia.waketv.activity.pay;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp_Ali;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * Tmall store pay: creates a server order with pay path "9" and hands it to
 * SylaNixSdk.payFromServer. After the SDK reports success, it checks the server order status once
 * and then finishes.
 */
public class PayActivity_Ali extends AppCompatActivity {
    private Product product;
    /**
     * Sent as the pay path of the order; the reply is parsed as PayOrderResp_Ali.
     */
    private String channelCode = "9";
    /**
     * Set in the order reply before payFromServer is called, so it is in place when a success
     * callback leads to pollOrderStatus, which dereferences it.
     */
    private PayOrderResp_Ali orderResp;

    /**
     * Only the product travels in the intent; price and pay path come from the product and
     * channelCode.
     */
    public static void start(Context context, Product product) {
        Intent intent = new Intent(context, PayActivity_Ali.class);
        intent.putExtra("product", product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_acivity__ali);
        readIntentExtras();
        // The pay SDK is set up with the app key and secret of the manifest before its first pay.
        SylaNixSdk.init(getApplicationContext(), VersionUtils.getAppMetaData(this, "ALI_TV_APP_KEY"),
                VersionUtils.getAppMetaData(this, "ALI_TV_APP_SECRET"), new SdkLog(), null);
        // Must follow readIntentExtras, because getOrder reads the product's id and price.
        getOrder();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra("product");
    }

    private void getOrder() {
        // Type 1 creates a lesson order and type 2 a membership order.
        Observable<String> apiCall = product.getType() == 1
                ? ApiRequests.createLessonOrder(String.valueOf(product.getId()), channelCode, String.valueOf(product.getPrice()))
                : ApiRequests.createOrder(String.valueOf(product.getId()), channelCode, String.valueOf(product.getPrice()));
        // Only onNext is overridden, so a failed order request gets ApiObserver's default handling
        // and no pay is started.
        apiCall.compose(RxTransformers.unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, PayOrderResp_Ali.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<PayOrderResp_Ali>() {
                    @Override
                    public void onNext(PayOrderResp_Ali payOrderResp) {
                        // Kept so that pollOrderStatus can read order.id after the SDK calls back.
                        orderResp = payOrderResp;
                        SylaNixSdk.payFromServer(payOrderResp.alipay_prepay_order.title,            //  订单标题
                                payOrderResp.alipay_prepay_order.amount,            //  订单金额
                                payOrderResp.order.order_sn,                          //  订单号
                                payOrderResp.alipay_prepay_order.notifyUrl,             //  支付回调地址
                                new DemoPayListener()); //  结果回调
                    }
                });
    }

    private class DemoPayListener implements Listeners.IPayListener {
        /**
         * Logs the trade number and fee, then asks the server for the order's status; a grant
         * follows only from that reply.
         */
        @Override
        public void onSuccess(String outTradeNo, int totalFee) {
            Logger.d(outTradeNo + "==" + totalFee);
            // 阿里那边回调
            pollOrderStatus();
        }

        @Override
        public void onCancel(String outTradeNo, int totalFee) {
            finish();// 支付取消
        }

        /**
         * Unlike onCancel, neither error callback finishes the activity.
         */
        @Override
        public void onError(String outTradeNo, int totalFee, String errMsg) {
            // 支付失败
            ToastUtils.showShortSafe("支付失败");
        }

        /**
         * This overload gets only an error type and message. It logs them and leaves the screen as
         * it is.
         */
        @Override
        public void onError(String errType, String errMsg) {
            Logger.d(errType + "==" + errMsg);
        }
    }

    /** Logs what the pay SDK reports of its set-up. */
    private static class SdkLog implements Listeners.IInitListener {
        @Override
        public void onInitFinish() {
            Logger.d("pay SDK ready");
        }

        @Override
        public void onInitError(String errMsg) {
            Logger.d("pay SDK: " + errMsg);
        }
    }

    /**
     * One status check with a 5-second timeout. A -1 status code gets the network toast, any other
     * error the default report, and both finish.
     */
    private void pollOrderStatus() {
        ApiRequests.getOrderStatus(orderResp.order.id).timeout(5L, TimeUnit.SECONDS).doOnError((Action1<Throwable>) Logger::d).compose(RxTransformers.<String>unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, OrderStatusResp.class))
                .compose(RxTransformers.<OrderStatusResp>ioToMain()).subscribe(new ApiObserver<OrderStatusResp>() {
            @Override
            public void onNext(OrderStatusResp resp) {
                onStatus(resp);
            }

            @Override
            protected void showError(final int statusCode, final String message) {
                if (statusCode == -1) {
                    ToastUtils.showShortSafe("网络不稳定，请稍后到个人中心查看");
                    finish();
                } else {
                    super.showError(statusCode, message);
                    finish();
                }
            }

            // Status 0 or 1 (unpaid) and 3 (failed) finish. Status 2 and 4 both grant through
            // handleOrderStatus. Other values match no case, so the screen stays open.
            public void onStatus(OrderStatusResp resp) {
                switch (resp.order.order_status) {
                    case 0:
                    case 1:
                        ToastUtils.showShortSafe("未支付");
                        finish();
                        break;
                    case 2:
                        ToastUtils.showShortSafe("处理中");
                        handleOrderStatus(resp);
                        break;
                    case 3:
                        ToastUtils.showShortSafe("支付失败");
                        finish();
                        break;
                    case 4:
                        ToastUtils.showShortSafe("支付成功");
                        handleOrderStatus(resp);
                        break;
                }
            }
        });

    }

    /**
     * For a membership order, the cached user is updated only when logged in and the reply's
     * user_id equals the cached id. Event 2 is posted for membership, 1 for a lesson order, and
     * the screen finishes either way.
     */
    private void handleOrderStatus(OrderStatusResp resp) {
        OrderStatusResp.Order order = resp.order;

        if (order.isSvip()) {
            UserInfo myUserInfo = UserManager.getInstance().getUserInfo();
            OrderStatusResp.User responseUser = resp.user;
            if (myUserInfo.isLogin() && responseUser.user_id == myUserInfo.user.id) {
                myUserInfo.user.is_svip = responseUser.is_svip;
                myUserInfo.user.u_svip_expire_at = responseUser.u_svip_expire_at;
                UserManager.getInstance().saveUserInfo(myUserInfo);
            }
            EventBus.getDefault().post(new BuyVipSuccessEvent(2));
        } else if (order.isLesson()) {
            EventBus.getDefault().post(new BuyVipSuccessEvent(1));
        }

        finish();
    }
}
