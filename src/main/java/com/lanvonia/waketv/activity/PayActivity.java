/*
 * Shows a payment screen for a chosen VIP sale. It reads the sale, pay path, price and origin from
 * the launching intent, asks the server for an order, and shows the returned payment string as a
 * QR code. It then polls the order status until a final result arrives or the polling window runs
 * out. The order request fills payOrderResp, whose order id every later status query needs, so
 * polling only starts from the order's onNext. Polling results land in orderStatusRespFinal and
 * choose one of three dialogs; the timeout and back-press dialogs can restart polling, and a
 * confirmed payment updates the cached user, posts a BuyVipSuccessEvent and closes the screen.
 */
package com.lanvonia.waketv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.dialog.CommonDialogBuilder;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.utils.QRCodeEncoder;
import com.lanvonia.waketv.utils.ToastUtils;
import com.lanvonia.waketv.utils.UserHelper;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PayActivity extends AutoLayoutActivity {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_user_nickname)
    TextView textUserNickname;
    @BindView(R.id.text_pay_path)
    TextView textPayPath;
    @BindView(R.id.image_qrcode)
    ImageView imageQrcode;
    @BindView(R.id.image_pay_tips)
    ImageView imagePayTips;

    /**
     * Launch parameters copied from the intent in parseIntent. payPath picks both the tip image in
     * init and which prepay field holds the QR string in getOrder; "5" and "6" are the only values
     * handled.
     */
    VipSale vipSale;
    String payPath;
    String price;
    UserCenterActivity.From from;

    /**
     * Set by the order request and read for its order id by each status query, so no status query
     * may run before the order succeeds.
     */
    PayOrderResp payOrderResp;
    /**
     * subscription is the current polling run, which back press and onDestroy cancel;
     * orderSubscription is the initial order request.
     */
    Subscription subscription;
    Subscription orderSubscription;
    /**
     * Holds the last status that passed the polling filter, so it can only be 3 or 4 once set;
     * onCompleted reads null as "no final status within the polling window".
     */
    OrderStatusResp orderStatusRespFinal;

    /**
     * The extra keys here must match those read in parseIntent; VipSale and From are read back
     * with getSerializableExtra, so both travel as Serializable values.
     */
    public static void start(Context context, VipSale vipSale, String payPath, String price, UserCenterActivity.From from) {
        Intent starter = new Intent(context, PayActivity.class);
        starter.putExtra("vip_sale", vipSale);
        starter.putExtra("pay_path", payPath);
        starter.putExtra("price", price);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        parseIntent();
        init();
        getOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the order request and polling so that no dialog is shown for a destroyed activity.
        if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
            orderSubscription.unsubscribe();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Stops the tip animation if it is still running when the screen goes away.
        imagePayTips.clearAnimation();
    }

    /**
     * Fills the labels from the intent values and the cached user; a pay path other than "5" or
     * "6" calls finish().
     */
    private void init() {
        UserDetailResp info = UserHelper.getInstance(this).getUserInfoByCache();

        textPrice.setText(String.format(getString(R.string.pay_activity_text_price), price));
        textDesc.setText(String.format(getString(R.string.pay_activity_text_desc), vipSale.vip_sale_title));
        textUserNickname.setText(String.format(getString(R.string.pay_activity_user_nickname), info.user.nickname, info.user.wid));
        String title = null;
        if ("6".equals(payPath)) {
            title = String.format(getString(R.string.pay_activity_pay_path), "微信");
            imagePayTips.setImageResource(R.drawable.activity_pay_tips_wechat);
        } else if ("5".equals(payPath)) {
            title = String.format(getString(R.string.pay_activity_pay_path), "支付宝");
            imagePayTips.setImageResource(R.drawable.activity_pay_tips_alipay);
        } else {
            finish();
        }
        textPayPath.setText(title);
        textTitle.setText(title);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        vipSale = (VipSale) intent.getSerializableExtra("vip_sale");
        payPath = intent.getStringExtra("pay_path");
        price = intent.getStringExtra("price");
        from = (UserCenterActivity.From) intent.getSerializableExtra("from");
        Logger.d("from:%s", from);
    }

    /**
     * Requests the order, unwraps and parses the response, picks the QR string for the pay path,
     * then encodes it as a bitmap in the same stream, so a failure at any step ends in _onError.
     */
    private void getOrder() {
        orderSubscription = WakeApi.getVipOrder(String.valueOf(vipSale.id), payPath, price)
                .compose(RxHelper.<String>handleResp())
                .map(json -> GsonProvider.gson.fromJson(json, PayOrderResp.class))
                .map(resp -> {
                    // Stored inside the stream so it is already set when onNext starts polling
                    // with its order id.
                    payOrderResp = resp;
                    String qr_code;
                    if ("5".equals(payPath)) {
                        qr_code = resp.alipay_prepay_order.qr_code;
                    } else if ("6".equals(payPath)) {
                        qr_code = resp.wx_prepay_order.code_url;
                    } else {
                        // An unknown pay path surfaces as an ApiException, which reaches _onError
                        // and finishes the activity.
                        throw new ApiException(-1, "获取订单失败");
                    }
                    return qr_code;
                })
                .flatMap(qrCode -> {
                    return createQrCodeBitmap(qrCode);
                })
                .compose(RxHelper.<Bitmap>applySchedulers())
                .subscribe(new ApiSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        imageQrcode.setImageBitmap(bitmap);
                        startTips();
                        getOrderStatusPolling();
                    }

                    @Override
                    protected void _onError(int errorCode, String message) {
                        super._onError(errorCode, message);
                        finish();
                    }
                });
    }

    /**
     * Wraps one status request with a 3-second timeout. Errors become plain completion, so inside
     * the polling flatMap a failed or slow request just emits nothing and the interval keeps
     * ticking instead of the whole poll ending.
     */
    private Observable<OrderStatusResp> getOrderStatusResp() {
        return Observable.create(subscriber -> {
            WakeApi.getOrderStatus(payOrderResp.order.id)
                    .timeout(3, TimeUnit.SECONDS)
                    .doOnError(throwable -> Logger.d(throwable))
                    .compose(RxHelper.<String>handleResp())
                    .map(json -> GsonProvider.gson.fromJson(json, OrderStatusResp.class))
                    .subscribe(new Subscriber<OrderStatusResp>() {
                        @Override
                        public void onCompleted() {
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(OrderStatusResp resp) {
                            subscriber.onNext(resp);
                        }
                    });
        });
    }

    /**
     * One-shot check after the user says they paid, with a longer 5-second timeout. Statuses 2 and
     * 4 go through paySuccessAndExit, while 0, 1 and 3 close with a toast. A status outside 0 to 4
     * matches no case and leaves the screen open.
     */
    private void getOrderStatusOnce() {
        WakeApi.getOrderStatus(payOrderResp.order.id)
                .timeout(5, TimeUnit.SECONDS)
                .doOnError(throwable -> Logger.d(throwable))
                .compose(RxHelper.<String>handleResp())
                .map(json -> GsonProvider.gson.fromJson(json, OrderStatusResp.class))
                .compose(RxHelper.<OrderStatusResp>applySchedulers())
                .subscribe(new ApiSubscriber<OrderStatusResp>() {
                    @Override
                    protected void _onError(int errorCode, String message) {
                        // Error code -1 gets its own toast instead of the base handling; both
                        // branches finish the activity.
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
                        switch (resp.order.order_status) {
                            case 0:
                            case 1:
                                ToastUtils.showShortToast("未支付");
                                finish();
                                break;
                            case 2:
                                ToastUtils.showShortToast("处理中");
                                paySuccessAndExit(resp);
                                break;
                            case 3:
                                ToastUtils.showShortToast("支付失败");
                                finish();
                                break;
                            case 4:
                                ToastUtils.showShortToast("支付成功");
                                paySuccessAndExit(resp);
                                break;
                        }
                    }
                });
    }

    /**
     * Polls every 3 seconds, and take(30) caps a run at 30 requests, about 90 seconds. The filter
     * passes only status 3 or 4, and take(1) ends the stream at the first one. If 30 ticks pass
     * with no final status, the stream completes with orderStatusRespFinal still null. The null
     * check makes a call before the order exists do nothing.
     */
    private void getOrderStatusPolling() {
        if (payOrderResp != null) {
            // A one-element array lets the lambda increment the counter; the count only feeds the
            // log line.
            int[] count = {0};
            subscription = Observable.interval(3, TimeUnit.SECONDS)
                    .take(30)
                    .doOnEach(notification -> {
                        Logger.d("第%s次:", ++count[0]);
                    })
                    .flatMap(aLong -> {
                        return getOrderStatusResp();
                    })
                    .filter(resp -> {
                        return resp.order.order_status == 3
                                || resp.order.order_status == 4;
                    })
                    .take(1)
                    .compose(RxHelper.<OrderStatusResp>applySchedulers())
                    .subscribe(new Subscriber<OrderStatusResp>() {
                        @Override
                        public void onCompleted() {
                            Logger.d("polling result:%s", orderStatusRespFinal);
                            // Null means the 30 ticks ran out without a final status, so the user
                            // is asked whether they paid.
                            if (orderStatusRespFinal == null) {
                                showTimeoutDialog();
                            } else {
                                switch (orderStatusRespFinal.order.order_status) {
                                    case 3:
                                        showFailedDialog();
                                        break;
                                    case 4:
                                        showSuccessDialog(orderStatusRespFinal);
                                        break;
                                    case 0:
                                    case 1:
                                    default:
                                        showTimeoutDialog();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors of single status requests are already turned into completion,
                            // so this runs only for failures elsewhere in the chain; the user gets
                            // the same choice as on timeout.
                            Logger.e("polling error");
                            showTimeoutDialog();
                        }

                        @Override
                        public void onNext(OrderStatusResp resp) {
                            Logger.d("结果：%s", resp);
                            orderStatusRespFinal = resp;
                        }
                    });
        }
    }

    /**
     * Not cancelable, so the user must answer: yes runs the single longer check, and no starts a
     * fresh 30-tick polling run.
     */
    private void showTimeoutDialog() {
        new CommonDialogBuilder(this).setMessage("您是否已支付完成？")
                .setPositiveButton("是，支付完成", (dialog, which) -> getOrderStatusOnce())
                .setNegativeButton("没，继续支付", (dialog, which) -> getOrderStatusPolling())
                .setCancelable(false)
                .show();
    }

    /**
     * Confirming updates the cache and posts the success event; cancelling only finishes, without
     * the event.
     */
    private void showSuccessDialog(OrderStatusResp orderStatusResp) {
        new CommonDialogBuilder(this).setMessage("支付成功")
                .setPositiveButton("确认", (dialog, which) -> paySuccessAndExit(orderStatusResp))
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    /**
     * Both closing the dialog and cancelling it end the activity.
     */
    private void showFailedDialog() {
        new CommonDialogBuilder(this).setMessage("支付失败")
                .setPositiveButton("关闭", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    @Override
    public void onBackPressed() {
        // Polling stops first so that a late result cannot open a dialog over this one. "Continue"
        // starts a new run from tick zero, while "cancel" falls through to the default back
        // behaviour.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        new CommonDialogBuilder(this).setMessage("是否取消支付？")
                .setPositiveButton("取消支付", (dialog, which) -> PayActivity.super.onBackPressed())
                .setNegativeButton("继续支付", (dialog, which) -> getOrderStatusPolling())
                .setCancelable(false)
                .show();
    }

    /**
     * Encodes the payment string with size argument 400 when subscribed. Any encoder exception
     * becomes ApiException(-1), so it reaches ApiSubscriber._onError like a server failure.
     */
    final Observable<Bitmap> createQrCodeBitmap(String params) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(params, 400);
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(new ApiException(-1, "生成二维码错误"));
                }
            }
        });
    }

    /**
     * Copies the VIP flag and expiry into the cached user only when that user is logged in and has
     * the same id as the order's user. The event carrying from is posted either way, just before
     * finish.
     */
    private void paySuccessAndExit(OrderStatusResp orderStatusResp) {
        UserDetailResp info = UserHelper.getInstance(this).getUserInfoByCache();
        OrderStatusResp.User user = orderStatusResp.user;
        if (info.isLogin() && user.user_id == info.user.id) {
            info.user.is_vip = user.is_vip;
            info.user.u_vip_expire_at = user.u_vip_expire_at;
            UserHelper.getInstance(this).setUserInfoByCache(info);
        }
        EventBus.getDefault().post(new BuyVipSuccessEvent(from));
        finish();
    }

    /**
     * Moves the tip image 10 px left and back. Each pass takes 500 ms, and repeatCount 5 gives 6
     * passes, 3000 ms in total. With REVERSE an even number of passes ends at the starting
     * position, and fill-after holds it there.
     */
    private void startTips() {
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(500);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillEnabled(true);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        imagePayTips.startAnimation(animation);   //开始动画

    }
}
