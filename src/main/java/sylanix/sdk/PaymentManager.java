/*
 * Singleton that tells the game whether a user is logged in before paying and wraps the platform
 * calls for tokens, QR orders and payment screens. startPayListener reports at once, falls back
 * when offline or disabled, or parks the listener in payCallback and registers authListener so
 * AuthListenerImpl reports the login outcome later. payWithInfo and queryToken deliver results to
 * a TokenListener through TokenCallbackImpl, and the show and pay methods launch activities that
 * report to a QrPayListener.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.de.aligame.core.ui.common.QRPaymentActivity;

/**
 * Aligame 消耗相关的服务
 */
public class PaymentManager {

    /**
     * AuthListenerImpl reads this on auth cancel and clears it, reporting onLoginSkipped instead of the
     * login state.
     */
    public static boolean authCancelled;

    private static volatile PaymentManager instance;


    final static String TAG = "gh";

    /**
     * Holds one pending listener; a second startPayListener that needs a login replaces the first.
     * AuthListenerImpl clears it.
     */
    PayStateListener payCallback = null;

    private PaymentManager() {
    }


    /**
     * Double-checked locking on a volatile field, so at most one instance and one authListener
     * exist.
     */
    public static PaymentManager getInstance() {

        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
            }
        }
        return instance;
    }


    /**
     * 注册支付状态回调
     *
     * @param callback 登录状态和支付状态回调函数
     */
    public void startPayListener(PayStateListener callback) {
        if (null == callback) {
            throw new NullPointerException("startPayListener callback cannot be null");
        }

        // Direct mode skips the network and enabled checks and reports the current login state at
        // once.
        if (ConsumeConfig.isDirectMode()) {
            notifyPayState(callback);
        } else {
            boolean isEnable = AccountConfig.getInstance().isEnabled();
            boolean hasLogin = AccountConfig.getInstance().isLoggedIn();
            // The network must be both available and connected to count.
            boolean isConnected = NetworkUtil.isNetworkAvailable(McConfig.getGlobalContext()) && NetworkUtil.isNetworkConnected(McConfig.getGlobalContext());

            if (isConnected && isEnable) {
                // 已经登录
                if (hasLogin) {
                    notifyPayState(callback);
                } else {
                    this.payCallback = callback;
                    // authListener is registered under "prepare_pay" so the login outcome reaches
                    // AuthListenerImpl, which reports to the payCallback stored above.
                    AuthListenerRegistry.register("prepare_pay", authListener, true);
                    AccountConfig.getInstance().setStatusCode(-9996);
                }
            } else {
                // 网络不可用或未启用
                if (hasLogin) {
                    // Offline or disabled: an existing login is dropped by blanking the access
                    // token, the stored state becomes false, and the caller is told to fall back.
                    AuthManager.getInstance().setAccessToken("");
                    hasLogin = false;
                }
                AccountStore.setLoginState(hasLogin);
                callback.onFallback();
            }
        }
    }

    /**
     * Created together with the instance and registered with AuthListenerRegistry when a login is
     * needed.
     */
    private Listeners.IAuthListener authListener = new AuthListenerImpl(this);


    /**
     * Copies AccountConfig's login flag into AccountStore, then calls onLoggedIn or onFallback;
     * the parameter shadows the field and must be non-null.
     */
    final void notifyPayState(PayStateListener payCallback) {
        boolean hasLogin = AccountConfig.getInstance().isLoggedIn();
        AccountStore.setLoginState(hasLogin);

        if (hasLogin) {
            payCallback.onLoggedIn();
        } else {
            payCallback.onFallback();
        }
    }


    public void onPayReset() {

    }

    /**
     * 向平台取本次支付的消费token
     */
    public void payWithInfo(PayInfo payInfo, TokenListener listener) {
        // TokenCallbackImpl.onToken turns the returned token string into a TokenBean for
        // listener.onToken.
        TopServiceAccessor.getInstance().getConsumeToken(payInfo.getSubject(), payInfo.getTotalFee(), payInfo.getOutOrderNo(), payInfo.getNotifyUrl(), new TokenCallbackImpl(this, listener));
    }


    /**
     * 淘宝统一下单，并获取二维码
     *
     * @param payInfo  下单信息
     * @param listener 下单回调
     */
    public void queryToken(PayInfo payInfo, TokenListener listener) {
        // TokenCallbackImpl.onMapResult turns the response map into a bean with QR code and order
        // number, or into an onError call.
        TopServiceAccessor.getInstance().precreateOrder(payInfo.getOutOrderNo(), payInfo.getTotalFee(), payInfo.getSubject(), payInfo.getNotifyUrl(), 0, new TokenCallbackImpl(this, listener));
    }


    /**
     * 弹出二维码支付界面，结果回调
     */
    public void showQrPayment(String qrToken, QrPayListener callback) {
        // QrPaymentResultCallback forwards each screen result to the given listener.
        QRPaymentActivity.launch(McConfig.getGlobalContext(), qrToken, new QrPaymentResultCallback(this, callback));
    }

    /**
     * 按二维码和订单号弹出二维码支付界面
     *
     * @param qrCode   二维码内容
     * @param orderNo  订单号
     * @param listener 结果回调
     */
    public void showQrPaymentWithOrder(String qrCode, String orderNo, QrPayListener listener) {
        QRPaymentActivity.launch(McConfig.getGlobalContext(), qrCode, orderNo, new QrPaymentResultCallback(this, listener));
    }


    /**
     * 按消费token弹出收银台，结果回调
     */
    public void payByToken(String qrToken, String title, String orderNo, String notifyUrl, QrPayListener callback) {
        // ConsumeActivity.launch takes notifyUrl before orderNo, the reverse of this method's
        // parameter order.
        ConsumeActivity.launch(McConfig.getGlobalContext(), qrToken, title, notifyUrl, orderNo, new ConsumeEndCallback(callback));
    }

    /**
     * onLoginSkipped follows a cancel with authCancelled set, onFallback a missing login, no
     * network or a disabled account, and onLoggedIn an active login.
     */
    public interface PayStateListener {
        void onLoginSkipped();

        void onFallback();

        void onLoggedIn();
    }

    public interface TokenListener {
        void onError(int code, String msg);

        void onToken(TokenBean bean);
    }

    public interface QrPayListener {
        void onPaid();

        void onFail(int code, String msg);

        void onCancelled(String msg);

        void onAuthPassed();
    }

}
