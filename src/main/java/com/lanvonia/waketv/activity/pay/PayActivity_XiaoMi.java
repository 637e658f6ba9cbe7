/*
 * Runs a paid purchase for one product. It reads the product from the launch intent, checks that
 * the payment SDK can run, and asks the server for a prepay order. It then hands that order to the
 * SDK and, after the SDK reports success, asks the server once for the order status. The fields
 * product, payOrder and payManager are filled in that sequence, and each later step reads the
 * earlier ones, so the steps must run in this order. Most outcomes close the activity with
 * finish(), and the back key is disabled while the payment is in progress.
 */
package com.lanvonia.waketv.activity.pay;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.PayCallback;
import sylanix.sdk.PayOrder;
import sylanix.sdk.PaySdk;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class PayActivity_XiaoMi extends AutoLayoutActivity {
    private long miAppId;
    private Product product;
    /**
     * Holds the server's prepay response. launchXiaomiPay reads its prepay block and
     * pollOrderStatus reads order.id, so requestPrepayOrder's onNext must set it first.
     */
    private PayOrderResp payOrder;
    /**
     * Sent unchanged as the channel argument to both order-creation calls.
     */
    private String payChannel = "12";
    private PaySdk payManager;

    /**
     * The product must travel as a Serializable extra, because readProductFromIntent reads it back
     * with getSerializableExtra.
     */
    public static void start(Context context, Product product) {
        Intent intent = new Intent(context, PayActivity_XiaoMi.class);
        intent.putExtra("product", product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pay_acivity__ali);
        // Created before the steps below because checkSupportAndPay and launchXiaomiPay both go
        // through this instance.
        payManager = PaySdk.create(this);
        //读取参数
        readProductFromIntent();
        //初始化id
        initMiAppId();

        //检查小米支付是否支持
        checkSupportAndPay();
    }

    private void readProductFromIntent() {
        product = (Product) getIntent().getSerializableExtra("product");
    }

    private void initMiAppId() {
        String xiaomi_miAppId = "0000000000000000000";
        miAppId = Long.valueOf(xiaomi_miAppId);
    }

    private void checkSupportAndPay() {
        // When the SDK reports it cannot run, a toast is shown and the activity closes without
        // contacting the server. Otherwise preview is switched off before the order request.
        if (payManager.isAvailable()) {
            payManager.setPreview(false);
            requestPrepayOrder();
        } else {
            ToastUtils.showShortSafe("电视/系统版本不支持,请示用旧版sdk或者升级系统");
            finish();
        }
    }

    /**
     * 获取小米预支付订单
     */
    private void requestPrepayOrder() {
        Observable<String> apiCall = null;
        // Type 1 creates a lesson order and type 2 a general order, both sending the product id
        // and price as strings. Any other type leaves apiCall null.
        switch (product.getType()) {
            case 1:
                apiCall = ApiRequests.createLessonOrder(String.valueOf(product.getId()), payChannel, String.valueOf(product.getPrice()));
                break;
            case 2:
                apiCall = ApiRequests.createOrder(String.valueOf(product.getId()), payChannel, String.valueOf(product.getPrice()));
                break;
            default:
                finish();
                break;
        }
        // finish() in the default branch only schedules the close, so this return is what stops
        // the chain from subscribing on a null observable.
        if (apiCall == null) return;
        // The response is unwrapped and parsed into PayOrderResp off the main thread, then
        // delivered on the main thread. There onNext stores it and starts the SDK payment, and any
        // error closes the screen after the base handler runs.
        apiCall.compose(RxTransformers.unwrapApiResp())
                .map(respStr -> GsonProvider.gson.fromJson(respStr, PayOrderResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<PayOrderResp>() {
                    @Override
                    public void onNext(PayOrderResp payOrder) {
                        PayActivity_XiaoMi.this.payOrder = payOrder;
                        launchXiaomiPay();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    private void launchXiaomiPay() {
        // Price and app id arrive as text and must be plain integers for parseLong; for example
        // "990" becomes 990L. The title is a fixed prefix plus the product name.
        long pow = Long.parseLong(payOrder.xiaomitv_prepay_order.price);
        long miApp_id = Long.parseLong(payOrder.xiaomitv_prepay_order.appId);
        String miOrderId = payOrder.xiaomitv_prepay_order.custOrderId;
        String miOrderTitle = "Lumen健身 " + payOrder.xiaomitv_prepay_order.productName;
        String miOrderContent = payOrder.xiaomitv_prepay_order.orderDesc;
        // The SDK reports back through this callback. Success does not close the screen; it goes
        // on to confirm the payment with the server.
        payManager.pay(miApp_id, miOrderId, miOrderTitle, pow, miOrderContent, "", new PayCallback() {
            @Override
            public void onSuccess(PayOrder order) {
                Logger.d((Object) "\u5c0f\u7c73\u652f\u4ed8\u6210\u529f\u65f6\u95f4************+===========================\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026%%%");
                pollOrderStatus();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Each error branch shows its own toast (cancelled, invalid client, or general
                // failure) and then closes the activity.
                if (errorCode == 50002) {
                    ToastUtils.showShortSafe("支付取消");
                    finish();
                } else if (errorCode == 40108) {
                    ToastUtils.showShortSafe("无效客户端");
                    finish();
                } else {
                    ToastUtils.showShortSafe("支付失败");
                    finish();
                }
            }
        });
    }

    /**
     * 查询订单支付结果
     */
    private void pollOrderStatus() {
        // This is a single status query, not a repeating poll. It is delayed 5 seconds after
        // subscription. Because timeout comes after the delay in the chain, its 10-second window
        // starts at subscription and includes that wait. Errors are logged before the response is
        // unwrapped and parsed.
        ApiRequests.getOrderStatus(payOrder.order.id)
                .delaySubscription(5, TimeUnit.SECONDS)
                .timeout(10, TimeUnit.SECONDS)
                .doOnError((Action1<Throwable>) Logger::d)
                .compose(RxTransformers.unwrapApiResp())
                .map(respStr -> GsonProvider.gson.fromJson(respStr, OrderStatusResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<OrderStatusResp>() {

                    @Override
                    protected void showError(int code, String msg) {
                        // Code -1 gets a message telling the user to check the personal center
                        // later. Other codes use the base handler's display. Both branches close
                        // the activity.
                        if (code == -1) {
                            ToastUtils.showShortSafe("网络不稳定，请稍后到个人中心查看");
                            finish();
                        } else {
                            super.showError(code, msg);
                            finish();
                        }
                    }

                    @Override
                    public void onNext(OrderStatusResp orderStatusResp) {

                        handleStatus(orderStatusResp);
                    }

                    public void handleStatus(OrderStatusResp orderStatusResp) {

                        // Statuses 0 and 1 (unpaid) and 3 (failed) close the screen. Statuses 2
                        // (processing) and 4 (success) both go to handleOrderResult, so a
                        // processing order takes the same path as a paid one. Other values are
                        // ignored.
                        switch (orderStatusResp.order.order_status) {

                            case 0:
                            case 1:
                                ToastUtils.showShortSafe("未支付");
                                finish();
                                break;
                            case 2:// 处理中
                                ToastUtils.showShortSafe("处理中");
                                handleOrderResult(orderStatusResp);
                                break;
                            case 3: //支付失败
                                ToastUtils.showShortSafe("支付失败");
                                finish();
                                break;
                            case 4: // 支付成功
                                ToastUtils.showShortSafe("支付成功");
                                handleOrderResult(orderStatusResp);

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 处理订单支付结果
     *
     * @param orderStatusResp 订单状态
     */
    private void handleOrderResult(OrderStatusResp orderStatusResp) {
        OrderStatusResp.Order order = orderStatusResp.order;
        // For a membership order, is_svip and the expiry are copied from the server's user record
        // into the stored user only when someone is logged in and the payer's id equals the
        // logged-in id. Paying for another account therefore leaves the local one unchanged, and
        // the event with 2 is posted either way.
        if (order.isSvip()) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            OrderStatusResp.User userRecord = orderStatusResp.user;

            if (userInfo.isLogin() && userRecord.user_id == userInfo.user.id) {
                //当前账号已登录并且付款账号和登陆账号相同，则同步会员状态
                userInfo.user.is_svip = userRecord.is_svip;
                userInfo.user.u_svip_expire_at = userRecord.u_svip_expire_at;
                UserManager.getInstance().saveUserInfo(userInfo);//修改本地账号信息
            }
            //通知购买成功
            EventBus.getDefault().post(new BuyVipSuccessEvent(2));
        } else if (order.isLesson()) {
            // A lesson order posts the event with 1, and an order of neither kind posts nothing.
            // finish() runs in every case.
            EventBus.getDefault().post(new BuyVipSuccessEvent(1));
        }
        finish();
    }

    /**
     * super is not called, so the back key does nothing and the user cannot leave mid-payment.
     */
    @Override
    public void onBackPressed() {
        //支付过程中屏蔽返回键
    }

}
