/*
 * Runs a QR-code login screen: it makes a random sign, asks the server for a login link tied to
 * that sign, and shows the link as a QR image. It then polls the login status for the same sign
 * every 3 seconds. A Timer counts down about 100 seconds and closes the screen when the code
 * expires. The first poll response with a non-zero user id saves the user, sets RESULT_OK and
 * closes the screen. Error codes 4007 and 4020 set RESULT_CANCELED instead. onDestroy stops both
 * the timer and the polling subscription.
 */
package com.lanvonia.waketv.activity.entry;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.QrCodeUtils;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.bean.resp.UserInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class LoginActivity extends AppCompatActivity {

    /**
     * On success the caller gets RESULT_OK with extra Dialog_loginSuccess; on 4007 or 4020 it gets
     * RESULT_CANCELED with Dialog_loginfail.
     */
    public static final int LOGIN_REQUEST_CODE = 10;
    /**
     * 显示二维码
     */
    @BindView(R.id.QRcode_pic)
    ImageView imgQRCodePic;

    @BindView(R.id.tv_description)
    TextView tvDescription;


    /**
     * 登录倒计时
     */
    @BindView(R.id.time_count)
    TextView timeCount;

    /**
     * Holds the rendered QR image; it stays null if the link request or its parsing fails.
     */
    private Bitmap bitmap = null;
    // 二维码失效的时间
    private int countdown;
    // 定时器
    private Timer timer = new Timer();
    /**
     * The 32-character hex id made in initQR; the QR request and every status poll send this same
     * value, which ties a scan to this screen.
     */
    private String sign;
    private Subscription subscription;
    /**
     * Set by the polling subscriber's onNext and read in its onCompleted to decide whether login
     * succeeded.
     */
    public UserInfo userInfo;
    // 定时器 任务
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Each tick runs on the UI thread, so countdown and the view are only touched there.
            // Starting from 100, the first tick shows 99 s, and the tick that reaches -1 (about
            // 100 s later) hides the label and finishes.
            runOnUiThread(() -> {
                countdown--;
                timeCount.setText(countdown + " s");
                if (countdown == -1) {
                    timeCount.setVisibility(View.INVISIBLE);
                    timer.cancel();
                    // 时间到了,表示二维码超过有效期了,直接finish
                    finish();
                }
            });
        }
    };

    /**
     * Uses startActivity, so no result comes back to the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /** Opens login for a result: request code 10, RESULT_OK once logged in. */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_2);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvDescription.setText("  " + "登录后会同步练习数据和能量值到\n" + "Wake账户，能量值后面大有用处哦～");
        // 使用定时器实现二维码倒计时
        timer.schedule(task, 0, 1000);
        // The first tick is posted to the UI thread, which is still inside onCreate, so this
        // assignment runs before any decrement.
        countdown = 100;
        initQR();
        // Polling starts after initQR has set sign; the first poll fires 3 seconds later in any
        // case.
        getLoginStatusPolling();


    }

    private void initQR() {
        // 生成唯一32位标识,用来获取二维码链接,[轮询后续获取登录数据]
        UUID uuid = UUID.randomUUID();
        // Removing the dashes from the 36-character UUID leaves 32 hex characters.
        sign = uuid.toString().replaceAll("-", "");

        ApiRequests.getQRCodeUrl(sign)
                .compose(RxTransformers.unwrapApiResp())
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void showError(int errorCode, String message) {
                        super.showError(errorCode, message);
                    }

                    @Override
                    public void onNext(String s) {
                        // 传入二维码链接,生成二维码图片
                        try {
                            // The unwrapped payload is a JSON object whose qrcode field is the
                            // link; any parse or render failure is only logged, leaving the image
                            // empty.
                            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                            String qrCode = jsonObject.get("qrcode").getAsString();
                            Logger.d(qrCode);
                            bitmap = QrCodeUtils.createQrCode(qrCode, 240);
                            if (bitmap != null) {
                                imgQRCodePic.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            Logger.d(e);
                        }
                    }
                });
    }

    /**
     * 每3秒轮询一次登录状态，最多33次，登录成功后结束轮询
     */
    public void getLoginStatusPolling() {
        // 轮询计数
        final int[] count = {0};
        // Up to 33 polls at 3-second spacing cover about 99 seconds, roughly the 100-second
        // countdown. If no poll succeeds, the stream completes with userInfo null, and the
        // countdown closes the screen. doOnEach also counts the completion notification.
        subscription = Observable.interval(3, TimeUnit.SECONDS)
                .take(33)    // 轮询次数
                .doOnEach((Notification<? super Long> notification) -> Logger.d("第%s次:", ++count[0]))
                .flatMap(aLong -> getLoginStatusResp())
                .filter(resp -> resp != null && resp.user != null && resp.user.id != 0L)
                .take(1)    // 成功第一次,轮询结束
                .compose(RxTransformers.ioToMain())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        //  完成轮询后("登录成功轮询请求" 或者 "超过次数")会回调当前方法
                        Logger.d("polling result:%s", userInfo);
                        // 轮询结束后,判断是否登录成功
                        if (userInfo != null) {
                            // Stops the countdown so it cannot call finish a second time while the
                            // success result is being set.
                            if (task != null) {
                                if (!task.cancel()) {
                                    task.cancel();
                                }
                            }

                            // 取消计时
                            // 登录成功
                            UserManager.getInstance().saveUserInfo(userInfo);

                            Intent intent = new Intent();
                            intent.putExtra("Dialog_loginSuccess", "Dialog_loginSuccess");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // 轮询结束
                            Logger.d("轮询结束");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //  当 4007 或 4020 的时候, 返回登录失败
                        Intent intent_back = new Intent();
                        intent_back.putExtra("Dialog_loginfail", "Dialog_loginfail");
                        // Reached when a poll maps 4007 or 4020 to an error, which ends polling
                        // and reports failure.
                        setResult(RESULT_CANCELED, intent_back);
                        finish();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        Logger.d("结果：%s", userInfo);
                        // Only stored here; the result is acted on in onCompleted, after take(1)
                        // has ended the stream.
                        LoginActivity.this.userInfo = userInfo;
                    }
                });

    }

    private Observable<UserInfo> getLoginStatusResp() {
        // Wraps one status request so that a failed poll completes with no value instead of
        // breaking the interval stream, unless the code ends polling.
        return Observable.create((Subscriber<? super UserInfo> subscriber) -> {
            // The 3-second timeout matches the poll interval; a timeout goes to onError below and
            // completes the poll empty.
            ApiRequests.getLoginStatus(sign)
                    .timeout(3, TimeUnit.SECONDS)
                    .doOnError(throwable -> {
                        Logger.d(throwable);
                    })
                    .compose(RxTransformers.unwrapApiResp())
                    .doOnNext(s -> Logger.d(s + "===="))
                    .map(s -> GsonProvider.gson.fromJson(s, UserInfo.class))
                    .subscribe(new ApiObserver<UserInfo>() {
                        @Override
                        public void onCompleted() {
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only ApiException codes 4007 and 4020 become an error downstream.
                            // Other codes are passed to showError, and then this poll completes
                            // with no value.
                            if (e instanceof ApiException) {
                                ApiException error = ((ApiException) e);
                                int errorCode = error.code;
                                if (errorCode == 4007 || errorCode == 4020) {
                                    // 结束轮询
                                    subscriber.onError(new Throwable());
                                    return;
                                } else {
                                    showError(error.code, error.message);
                                }
                            }
                            // Non-API failures such as timeouts also finish here, so the next
                            // interval tick still polls.
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(UserInfo resp) {
                            subscriber.onNext(resp);
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and unsubscribing keeps a late tick or poll result from calling
        // finish or setResult after destruction.
        timer.cancel();
        if (task != null) {
            if (!task.cancel()) {
                task.cancel();
            }
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home stop the countdown and close with no result set, so the caller sees the
        // default RESULT_CANCELED. The super call still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timer.cancel();
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            timer.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
