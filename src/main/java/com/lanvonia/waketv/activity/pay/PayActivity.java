/*
 * Runs the checkout screen for one product. It reads the product, pay path and price from the
 * launching intent, shows them next to the stored user's nickname and wid, and picks a flow by pay
 * path. Paths "6" and "5" create an order on the server and draw the returned pay URL as a QR
 * code. Path "15" asks the server for pay parameters and hands them to PaySdk, which returns the
 * code to draw. Once a code is shown, orderId is polled every 3 seconds, and the status found
 * leads to dialogs that grant the purchase, retry or close the screen.
 */
package com.lanvonia.waketv.activity.pay;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.AppContext;
import sylanix.sdk.CommonDialogBuilder;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.QrCodeUtils;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.DialogInterface;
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

import com.hws.pay.PayCallback;
import com.hws.pay.PaySdk;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.OrderStatusResp;
import com.lanvonia.waketv.bean.resp.PayOrderResp;
import com.lanvonia.waketv.bean.resp.PayParam;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class PayActivity extends AutoLayoutActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate (see PayActivity_ViewBinding), so none of these
     * views may be read before that call.
     */
    @BindView(R.id.image_qrcode)
    ImageView imageQrcode;
    @BindView((R.id.text_price))
    TextView textPrice;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_pay_path)
    TextView textPayPath;
    @BindView(R.id.image_pay_tips)
    ImageView imagePayTips;
    @BindView(R.id.text_user_nickname)
    TextView textUserNickname;


    /**
     * Extra keys shared by start and readIntentExtras; both sides must use the same constants.
     */
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_PAY_PATH = "pay_path";
    private static final String KEY_PRICE = "price";

    /**
     * readIntentExtras reads the product back with getSerializableExtra. payPath must be "5", "6"
     * or "15", or the screen closes at once.
     */
    public static void start(Context context, Product product, String payPath, String price) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_PRODUCT, product);
        intent.putExtra(KEY_PAY_PATH, payPath);
        intent.putExtra(KEY_PRICE, price);
        context.startActivity(intent);
    }

    /**
     * Set once in readIntentExtras and read by both order flows and by the PaySdk call.
     */
    private Product product;
    String payPath;
    String price;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the views up in this
        // layout. readIntentExtras must come before showPayInfo, which dereferences product and
        // formats price.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        readIntentExtras();
        showPayInfo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra(KEY_PRODUCT);
        payPath = intent.getStringExtra(KEY_PAY_PATH);
        price = intent.getStringExtra(KEY_PRICE);
    }

    private void showPayInfo() {
        UserInfo userInfo = UserManager.getInstance(this).getUserInfo();

        textPrice.setText(String.format(getString(R.string.pay_activity_text_price), price));
        textDesc.setText(String.format(getString(R.string.pay_activity_text_desc), product.getTitle()));
        textUserNickname.setText(String.format(getString(R.string.pay_activity_user_nickname), userInfo.user.nickname,
                userInfo.user.wid));

        String payPathStr;
        // "6" and "5" both go through requestPayQrCode and differ only in label, tip image and
        // which prepay field gives the URL. "15" goes through fetchPayParam.
        if ("6".equals(payPath)) {
            payPathStr = String.format(getString(R.string.pay_activity_pay_path), "微信");
            imagePayTips.setImageResource(R.drawable.activity_pay_tips_wechat);
            requestPayQrCode();
        } else if ("5".equals(payPath)) {
            payPathStr = String.format(getString(R.string.pay_activity_pay_path), "支付宝");
            imagePayTips.setImageResource(R.drawable.activity_pay_tips_alipay);
            requestPayQrCode();
        } else if ("15".equals(payPath)) {
            payPathStr = String.format(getString(R.string.pay_activity_pay_path), "当贝支付");
            imagePayTips.setImageResource(R.drawable.activity_pay_tips_hws);
            fetchPayParam();
        } else {
            // The return skips setPayPathText, so no label is set on a screen that is already
            // finishing.
            finish();
            return;
        }

        setPayPathText(payPathStr);
    }

    /**
     * The same label goes to both the pay path line and the screen title.
     */
    private void setPayPathText(String text) {
        textPayPath.setText(text);
        textTitle.setText(text);
    }

    /**
     * orderStatus holds the status 3 or 4 reply found by startPolling, and onPollingFinished reads
     * it. The subscriptions are kept so that onBackPressed and onDestroy can stop them.
     */
    PayOrderResp payOrderResp;
    OrderStatusResp orderStatus;
    Subscription pollSubscription;
    Subscription orderSubscription;


    private void requestPayQrCode() {
        Observable<String> respObservable = null;

        // Product type 1 uses the lesson-order endpoint and type 2 the regular one. Any other type
        // finishes the screen and leaves respObservable null, so the return below skips the
        // request.
        switch (product.getType()) {
            case 1:
                respObservable = ApiRequests.createLessonOrder(String.valueOf(product.getId()), payPath, price);
                break;
            case 2:
                respObservable = ApiRequests.createOrder(String.valueOf(product.getId()), payPath, price);
                break;
            default:
                finish();
                break;
        }

        if (respObservable == null) {
            return;
        }

        // The chain unwraps the reply envelope, parses PayOrderResp, records orderId, picks the QR
        // URL for the pay path, renders it to a bitmap and shows it. Any error along the way
        // reaches showError below.
        orderSubscription = respObservable.compose(RxTransformers.<String>unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, PayOrderResp.class))
                .map(resp -> {
                    payOrderResp = resp;
                    // Set here, before the QR is drawn, so that ensurePolling in showQrBitmap
                    // finds a nonzero id.
                    orderId = payOrderResp.order.id;
                    String qrCodeUrl;
                    if ("5".equals(payPath)) {
                        qrCodeUrl = resp.alipay_prepay_order.qr_code;
                    } else {
                        if ("6".equals(payPath)) {
                            qrCodeUrl = resp.wx_prepay_order.code_url;
                        } else {
                            // This method is only called for "5" and "6", so this throw is a
                            // guard; it ends the chain in showError with code -1.
                            throw new ApiException(-1, "获取订单失败");
                        }
                    }
                    return qrCodeUrl;
                }).flatMap(url -> buildQrCodeObservable(url))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        showQrBitmap(bitmap);
                    }

                    // Lets ApiObserver report the error first, then closes the screen, because
                    // without an order or a code there is nothing to pay.
                    @Override
                    protected void showError(final int statusCode, final String message) {
                        super.showError(statusCode, message);
                        finish();
                    }

                    // Runs only after a bitmap has arrived, so polling starts only once there is a
                    // code to scan.
                    private void showQrBitmap(Bitmap bitmap) {
                        imageQrcode.setImageBitmap(bitmap);
                        startTipsAnimation();
                        ensurePolling();
                    }
                });
    }

    /**
     * 0 means no order yet. ensurePolling will not poll until requestPayQrCode or fetchPayParam
     * has set a real id.
     */
    private long orderId = 0;

    /**
     * Called after the QR is shown and from the "continue" buttons of the unpaid and back-press
     * dialogs. Each call starts a new run from the first of 30 tries.
     */
    private void ensurePolling() {
        if (orderId == 0) {
            return;
        }
        startPolling();
    }

    private void startPolling() {
        // Poll the order status every 3 seconds, at most 30 times, until it is failed (3) or paid (4)
        final int[] tries = {0};
        Observable<Long> observable = Observable.interval(3L, TimeUnit.SECONDS)
                .take(30)
                .doOnEach((Action1<Notification<? super Long>>) notification -> Logger.d("第%s次:", ++tries[0]));

        // Each tick runs one status query, and a failed query emits nothing (see
        // queryOrderStatus). Only replies with status 3 or 4 pass the filter, and take(1) ends
        // polling at the first one. Example: a paid order seen at the 4th tick ends polling at
        // about 12 s. If no 3 or 4 ever arrives, the 30 ticks run out at about 90 s and
        // onCompleted fires with no onNext.
        pollSubscription = observable.flatMap(tick -> queryOrderStatus())
                .filter(resp -> resp.order.order_status == 3 || resp.order.order_status == 4)
                .take(1).compose(RxTransformers.<OrderStatusResp>ioToMain()).subscribe(new Subscriber<OrderStatusResp>() {
            @Override
            public void onNext(OrderStatusResp orderStatusResp) {
                Logger.d("结果：%s", orderStatusResp);
                orderStatus = orderStatusResp;
            }

            // Fires both after take(1) and when the ticks run out. onPollingFinished tells the two
            // cases apart by whether orderStatus was set.
            @Override
            public void onCompleted() {
                Logger.d("polling result:%s", orderStatus);
                onPollingFinished();
            }

            // queryOrderStatus swallows the errors of single queries, so this sees only failures
            // outside them. Such a failure is handled like an unconfirmed payment.
            @Override
            public void onError(Throwable e) {
                Logger.e("polling error");
                showUnpaidDialog();
            }
        });
    }

    /**
     * Null means polling ended without a status 3 or 4 reply, so the user is asked whether they
     * paid. Status 3 shows the failure dialog and status 4 the success dialog.
     */
    private void onPollingFinished() {
        if (orderStatus == null) {
            showUnpaidDialog();
            return;
        }

        switch (orderStatus.order.order_status) {
            case 3:
                showFailDialog();
                break;
            case 4:
                showSuccessDialog(orderStatus);
                break;
            default:
                showUnpaidDialog();
                break;
        }
    }

    /**
     * For a membership (isSvip) order, the cached user takes the reply's is_svip and expiry only
     * when it is logged in and the reply's user_id equals the cached id. It then posts
     * BuyVipSuccessEvent 2, or 1 for a lesson order. It finishes in every case, even when the
     * order is neither kind.
     */
    private void grantPurchase(OrderStatusResp resp) {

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

    private void fetchPayParam() {
        // Maps product type to the createHwsOrder type: 1 (lesson) becomes 4, and every other type
        // becomes 1. Example: type 2 sends 1.
        int type = (product.getType() == 1) ? 4 : 1;
        // This reply is unwrapped with unwrapNewApiResp rather than unwrapApiResp. showError is
        // not overridden, so a failure gets ApiObserver's default handling.
        ApiRequests.createHwsOrder(type, "" + product.getId(), price)
                .compose(RxTransformers.<String>unwrapNewApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, PayParam.class))
                .compose(RxTransformers.<PayParam>ioToMain())
                .subscribe(new ApiObserver<PayParam>() {
                    @Override
                    public void onNext(PayParam p) {
                        onPayParam(p);
                    }

                    // Long.valueOf throws NumberFormatException if param.orderId is not a decimal
                    // number. The id must be set before launchPaySdk, because showQrCode calls
                    // startPolling directly, without ensurePolling's zero check.
                    private void onPayParam(PayParam param) {
                        PayActivity.this.orderId = Long.valueOf(param.orderId);
                        launchPaySdk(param);
                    }
                });
    }

    /**
     * Passes the server's pay parameters, the product id and the cached user's nickname to PaySdk.
     * onSuccess returns the code text to draw; onFailure's message is shown as a toast before the
     * screen closes.
     */
    private void launchPaySdk(PayParam param) {
        String nickname = UserManager.getInstance(AppContext.getContext()).getUserInfo().user.nickname;
        PaySdk.pay(param.orderId,
                "" + product.getId(),
                param.productName,
                param.productDesc,
                "YOUR_ACCESS_KEY",
                param.url,
                "0",
                param.amount,
                "",
                param.channel,
                nickname,
                "YOUR_APP_ID",
                new PayCallback() {
                    @Override
                    public void onSuccess(String qrCode) {
                        showQrCode(qrCode);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        showErrorAndFinish(errMsg);
                    }
                });
    }

    private void showQrCode(final String url) {
        // This code does not fix the thread PayCallback runs on, and views must be changed on the
        // UI thread, so the drawing goes through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = QrCodeUtils.createQrCode(url, 400);
                    imageQrcode.setImageBitmap(bitmap);
                    startTipsAnimation();
                    // startPolling is called rather than ensurePolling, because orderId was
                    // already set in onPayParam.
                    startPolling();
                } catch (Exception e) {
                    // On a drawing error the screen stays open with no code and no polling; only
                    // the toast tells the user.
                    ErrorLogger.log(e);
                    ToastUtils.showLongSafe("生成二维码错误");
                }
            }
        });
    }

    private void showErrorAndFinish(String message) {
        ToastUtils.showLongSafe(message);
        finish();
    }

    /**
     * Back cannot dismiss this dialog, so a button must be chosen. "Yes" runs one longer status
     * check through pollOrderStatus; "no" restarts the 3-second polling.
     */
    private void showUnpaidDialog() {
        new CommonDialogBuilder(this)
                .setMessage("您是否已支付完成？")
                .setPositiveButton("是，支付完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pollOrderStatus(orderId);
                    }
                }).setNegativeButton("没，继续支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ensurePolling();
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Only the confirm button calls grantPurchase. Cancelling finishes without posting
     * BuyVipSuccessEvent or updating the cached user.
     */
    private void showSuccessDialog(final OrderStatusResp resp) {
        new CommonDialogBuilder(this)
                .setMessage("支付成功")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        grantPurchase(resp);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        })
                .show();
    }

    /**
     * Both the button and cancelling close the screen, and nothing is granted.
     */
    private void showFailDialog() {
        new CommonDialogBuilder(this)
                .setMessage("支付失败")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        })
                .show();
    }

    /**
     * One status check with a 15-second timeout, run after the user says they paid. Status code -1
     * gets a network toast and any other error ApiObserver's default report; both then finish.
     */
    private void pollOrderStatus(long id) {
        ApiRequests.getOrderStatus(id).timeout(15L, TimeUnit.SECONDS)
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

            public void onStatus(OrderStatusResp resp) {
                handleOrderStatus(resp);
            }
        });

    }

    /**
     * Status 0 or 1 is unpaid and 3 is failed; both finish. Status 2 (in progress) and 4 (paid)
     * both go through grantPurchase. Any other value matches no case, so nothing happens and the
     * screen stays open.
     */
    private void handleOrderStatus(OrderStatusResp resp) {
        switch (resp.order.order_status) {
            case 0:
            case 1:
                ToastUtils.showShortSafe("未支付");
                finish();
                break;
            case 2:
                ToastUtils.showShortSafe("处理中");
                grantPurchase(resp);
                break;
            case 3:
                ToastUtils.showShortSafe("支付失败");
                finish();
                break;
            case 4:
                ToastUtils.showShortSafe("支付成功");
                grantPurchase(resp);
                break;
        }
    }

    /**
     * Nudges the tip image 10 pixels left and back. Each pass takes 500 ms, and 5 repeats in
     * REVERSE mode make 6 passes, about 3 s. The sixth pass runs backward, so fillAfter leaves the
     * image where it started.
     */
    private void startTipsAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -10, 0, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(5);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillBefore(true);
        translateAnimation.setFillAfter(true);
        imagePayTips.startAnimation(translateAnimation);
    }

    @Override
    public void onBackPressed() {
        // Polling stops first, so no result dialog can open over this one while the user decides.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        new CommonDialogBuilder(this)
                .setMessage("是否取消支付？")
                .setPositiveButton("取消支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the inherited onBackPressed; calling onBackPressed itself would
                        // re-enter this override and show the dialog again.
                        PayActivity.super.onBackPressed();
                    }
                }).setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts a fresh 30-tick polling run, or does nothing if there is no order id yet.
                ensurePolling();
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Renders at size 400 only when subscribed. Any exception becomes ApiException(-1), which ends
     * requestPayQrCode's chain in showError and finishes the screen.
     */
    private Observable<Bitmap> buildQrCodeObservable(final String url) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap bitmap = QrCodeUtils.createQrCode(url, 400);
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(new ApiException(-1, "生成二维码错误"));
                }
            }
        });
    }

    /**
     * Wraps one status query for a polling tick, with a 3-second timeout. An inner error, the
     * timeout included, is turned into onCompleted, so a failed tick emits nothing and polling
     * goes on. orderId is read when the tick subscribes.
     */
    private Observable<OrderStatusResp> queryOrderStatus() {
        return Observable.create(new Observable.OnSubscribe<OrderStatusResp>() {
            @Override
            public void call(Subscriber<? super OrderStatusResp> subscriber) {
                ApiRequests.getOrderStatus(orderId)
                        .timeout(3L, TimeUnit.SECONDS)
                        .doOnError((Action1<Throwable>) Logger::d)
                        .compose(RxTransformers.<String>unwrapApiResp())
                        .map(s -> GsonProvider.gson.fromJson(s, OrderStatusResp.class))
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
                                emitResult(resp);
                            }

                            private void emitResult(OrderStatusResp resp) {
                                subscriber.onNext(resp);
                            }
                        });
            }
        });
    }

    /**
     * Stops both kept subscriptions so their callbacks stop reaching this screen, then clears the
     * tip animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
            orderSubscription.unsubscribe();
        }
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        imagePayTips.clearAnimation();
    }
}
