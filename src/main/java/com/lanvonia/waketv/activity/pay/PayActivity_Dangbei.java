/*
 * Pays for one product through an external pay activity from an imported SDK. It creates an order
 * on the server, starts that activity with the product's id, title, price, the channel name and
 * the order's order_sn, and waits for its result. Whatever the result code, it then checks the
 * order status on the server once. Unpaid or failed statuses finish; in-progress or paid statuses
 * update the cached user for a membership order, post BuyVipSuccessEvent and finish. orderResp,
 * set from the order reply, is the state these steps share.
 */
package com.lanvonia.waketv.activity.pay;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.ChannelHelper;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp_Ali;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class PayActivity_Dangbei extends AppCompatActivity {
    private Product product;
    /**
     * The same pay path "9" as PayActivity_Ali, with the reply parsed into the same
     * PayOrderResp_Ali type.
     */
    private String channelCode = "9";
    private PayOrderResp_Ali orderResp;

    public static void start(Context context, Product product) {
        Intent intent = new Intent(context, PayActivity_Dangbei.class);
        intent.putExtra("product", product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses PayActivity_Ali's layout; no view of it is read here.
        setContentView(R.layout.activity_pay_acivity__ali);
        readIntentExtras();
        // Must follow readIntentExtras, because the order request reads the product's type, id and
        // price.
        requestOrder();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra("product");
    }

    /**
     * Creates the order at the backend, then hands it to the Dangbei store.
     */
    private void requestOrder() {
        // Type 1 creates a lesson order and any other type a regular one. The price sent is the
        // product's own, turned into text with String.valueOf.
        Observable<String> apiCall = product.getType() == 1
                ? ApiRequests.createLessonOrder(String.valueOf(product.getId()), channelCode, String.valueOf(product.getPrice()))
                : ApiRequests.createOrder(String.valueOf(product.getId()), channelCode, String.valueOf(product.getPrice()));
        apiCall.compose(RxTransformers.unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, PayOrderResp_Ali.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<PayOrderResp_Ali>() {
                    @Override
                    public void onNext(PayOrderResp_Ali resp) {
                        orderResp = resp;
                        launchDangbeiPay();
                    }

                    // Unlike the Ali screen, a failed order request also finishes here, because
                    // there is no order to pay.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }

    /**
     * The product title is sent as both name and description. Request code 100 must match the case
     * in onActivityResult.
     */
    private void launchDangbeiPay() {
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", String.valueOf(product.getId()));
        intent.putExtra("Pname", String.valueOf(product.getTitle()));
        intent.putExtra("Pprice", String.valueOf(product.getPrice())); //产品价格
        intent.putExtra("Pdesc", String.valueOf(product.getTitle()));
        intent.putExtra("Pchannel", ChannelHelper.getChannelName());
        intent.putExtra("order", orderResp.order.order_sn); //订单号
        intent.putExtra("isContract", "0");
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    int status = bundle.getInt("back");
                    String tradeNo = bundle.getString("Out_trade_no");
                }
                // Runs for every result code of request 100, a cancelled pay included, so the
                // server's status alone decides the outcome.
                pollOrderStatus();
                break;
        }
    }

    /**
     * One status check with a 5-second timeout. A -1 status code gets the network toast, any other
     * error the default report, and both finish.
     */
    private void pollOrderStatus() {
        ApiRequests.getOrderStatus(orderResp.order.id).timeout(5L, TimeUnit.SECONDS)
                .doOnError((Action1<Throwable>) Logger::d)
                .compose(RxTransformers.<String>unwrapApiResp())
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

            // Status 0, 1 or 3 finishes; 2 or 4 grants through handleOrderStatus. Any other value
            // matches no case, so the screen stays open.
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
     * The cached user is updated only for a membership order, when logged in and the reply's
     * user_id equals the cached id. Event 2 (membership) or 1 (lesson) is posted, and the screen
     * finishes in every case.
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
