/*
 * Static entry point for a game SDK on Android. init checks the app key, secret and context,
 * starts the network and SDK helpers, caches capability flags, the version and a UUID, then marks
 * the SDK initialized; destroy releases it. The pay, payAliPayOrder and payFromServer overloads
 * lead into launchPay or requestPay. These normalise the fields, build an order string with
 * createOrderManager, and hand it either to AliTVPayClient or, when the support checks fail, to a
 * fallback task. Renewal calls go through startRenewal, which validates the request, requires
 * authorization and shows RenewalActivity before paying with userType 1. The nested Account,
 * Lottery, Web and Store classes forward to other SDK singletons.
 */
package com.de.aligame.api;

import sylanix.sdk.AccountConfig;
import sylanix.sdk.AuthManager;
import sylanix.sdk.ConsumeConfig;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.LotteryApi;
import sylanix.sdk.NetworkUtil;
import sylanix.sdk.PayRequestTask;
import sylanix.sdk.SdkInitializer;
import sylanix.sdk.StoreApi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.pay.order.YunOSOrderManager;
import com.de.aligame.core.api.AliError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.mc.pay.PayTask;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.ui.common.RenewalActivity;
import com.de.aligame.core.ui.common.ResultActivity;
import com.de.aligame.mc.web.WebViewActivity;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.util.HashMap;
import java.util.List;

public class SylaNixSdk {

    /**
     * Set to true only as the last step of a successful init and cleared by destroy;
     * checkAvailability reports ERROR_NO_INIT while it is false.
     */
    private static boolean initialized = false;
    private static boolean supportCorePay = false;
    /**
     * Cached by init; read by isSupportAuthorize and by Lottery, so both report no support until
     * init has run.
     */
    private static boolean supportAuthorize = false;
    /**
     * Both are assigned by init and keep their values after destroy; they are null until the first
     * successful init.
     */
    private static String sdkVersion;
    private static String uuid;

    /**
     * Builds a query-style order string and gives it to a new YunOSOrderManager; whether
     * mOutTradeNo and mTaobaoOrderNo are empty picks one of four branches. An empty mTaobaoOrderNo
     * gives the partner form, keyed by partner and subject_id; otherwise the trade form is keyed
     * by orderNo and taobaoOrderNo. Both forms end with pay_type, isPartner and a fixed testData
     * pair. Values are appended as given, so a null argument appears as the text null.
     */
    private static YunOSOrderManager createOrderManager(
            String mOutTradeNo,
            String mOutBizNo,
            String mProductsName,
            String mProductsID,
            String mNotifyUrl,
            String mSdkUserID,
            String mSdkOrderNo,
            String mTaobaoOrderNo,
            int mPayType,
            int mPatterType,
            int mPrice) {
        YunOSOrderManager mManager = new YunOSOrderManager();
        StringBuilder builder;
        // Example: mOutTradeNo and mTaobaoOrderNo empty, mOutBizNo "P", mProductsID "0",
        // mProductsName "g1", mPrice 6, pay type 0 and isPartner 0 give
        // partner=P&subject_id=0&subject=g1&price=6&partner_notify_url=…&pay_type=0&isPartner=0
        // followed by the testData pair.
        if (TextUtils.isEmpty(mOutTradeNo)) {
            if (TextUtils.isEmpty(mTaobaoOrderNo)) {
                builder = new StringBuilder();
                builder.append("partner=");
                builder.append(mOutBizNo);
                builder.append("&subject_id=");
                builder.append(mProductsID);
                builder.append("&subject=");
                builder.append(mProductsName);
                builder.append("&price=");
                builder.append(mPrice);
                builder.append("&partner_notify_url=");
                builder.append(mNotifyUrl);
                builder.append("&partner_order_no=");
                builder.append(mSdkUserID);
                builder.append("&pay_type=");
                builder.append(mPayType);
                builder.append("&isPartner=");
                builder.append(mPatterType);
                builder.append("&testData=halou_hanren");
                mManager.a(builder.toString());
            } else {

                builder = new StringBuilder();
                builder.append("orderNo=");
                builder.append(mSdkOrderNo);
                builder.append("&subject=");
                builder.append(mProductsName);
                builder.append("&price=");
                builder.append(mPrice);
                builder.append("&orderType=trade");
                builder.append("&taobaoOrderNo=");
                builder.append(mTaobaoOrderNo);
                builder.append("&pay_type=");
                builder.append(mPayType);
                builder.append("&isPartner=");
                builder.append(mPatterType);
                builder.append("&testData=halou_hanren");
                mManager.a(builder.toString());

            }
        } else {
            // When mOutTradeNo is not empty, only the partner form passes it to the two-argument
            // a; the trade form below makes the same one-argument call as when mOutTradeNo is
            // empty.
            if (TextUtils.isEmpty(mTaobaoOrderNo)) {
                builder = new StringBuilder();
                builder.append("partner=");
                builder.append(mOutBizNo);
                builder.append("&subject_id=");
                builder.append(mProductsID);
                builder.append("&subject=");
                builder.append(mProductsName);
                builder.append("&price=");
                builder.append(mPrice);
                builder.append("&partner_notify_url=");
                builder.append(mNotifyUrl);
                builder.append("&partner_order_no=");
                builder.append(mSdkUserID);
                builder.append("&pay_type=");
                builder.append(mPayType);
                builder.append("&isPartner=");
                builder.append(mPatterType);
                builder.append("&testData=halou_hanren");
                mManager.a(mOutTradeNo, builder.toString());
            } else {

                builder = new StringBuilder();
                builder.append("orderNo=");
                builder.append(mSdkOrderNo);
                builder.append("&subject=");
                builder.append(mProductsName);
                builder.append("&price=");
                builder.append(mPrice);
                builder.append("&orderType=trade");
                builder.append("&taobaoOrderNo=");
                builder.append(mTaobaoOrderNo);
                builder.append("&pay_type=");
                builder.append(mPayType);
                builder.append("&isPartner=");
                builder.append(mPatterType);
                builder.append("&testData=halou_hanren");
                mManager.a(builder.toString());

            }
        }

        return mManager;
    }

    /**
     * Selects which checks checkAvailability runs; pay_server and no_action have no case, so they
     * pass once the init checks succeed.
     */
    enum Action {
        pay_simple, pay_server, renewal, taobao_renewal, no_action
    }

    /**
     * Returns null when act may proceed, otherwise the AliError that stopped it, and callers must
     * return on a non-null result. Init failures go straight to listener.onError. Device-support
     * failures are shown through ResultActivity, which also receives the listener.
     */
    private static AliError checkAvailability(Action act, Listeners.IListener listener) {
        if (!initialized) {
            AliError error = AliError.ERROR_NO_INIT;
            if (null != listener)
                listener.onError(error.getErrCode(), error.getErrMsg());
            return error;
        }
        // Checked before the switch because every device test below needs McConfig's global
        // context.
        if (McConfig.getGlobalContext() == null) {
            AliError error = AliError.ERROR_NO_INIT;
            if (null != listener)
                listener.onError(error.getErrCode(), error.getErrMsg());
            return error;
        }
        AliError error = null;
        switch (act) {
            case pay_simple: {
                if (!NetworkUtil.isPayServiceSupported(McConfig.getGlobalContext())) {
                    error = AliError.ERROR_SYSTEM_NOT_SUPPORT;
                }
            }
            break;
            case renewal:
            // The renewal checks stop at the first failure: a non-YunOS system, then an
            // unsupported system, then a missing pay service. The last is reported as
            // ERROR_LOWER_SERVER rather than as a system error.
            case taobao_renewal: {
                if (!NetworkUtil.isYunosSystem()) {
                    error = AliError.ERROR_NO_YUNOS_NOT_SUPPORT;
                } else if (!NetworkUtil.isSystemSupported(McConfig.getGlobalContext())) {
                    error = AliError.ERROR_SYSTEM_NOT_SUPPORT;
                } else if (!NetworkUtil.isPayServiceSupported(McConfig.getGlobalContext())) {
                    error = AliError.ERROR_LOWER_SERVER;
                }
            }
            break;

        }
        if (null != error) {
            ResultActivity.launch(McConfig.getGlobalContext(), error, listener);
        }
        return error;
    }

    /**
     * Releases SdkInitializer and clears initialized so that init can run again; the cached flags,
     * version and uuid keep their values until the next init overwrites them. Does nothing when
     * the SDK is not initialized.
     */
    public static synchronized void destroy() {
        if (initialized) {
            SdkInitializer.release();
            initialized = false;
        }
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Synchronized and idempotent: after a successful init a second call returns at once without
     * touching either listener. An empty appKey or appSecret, or a null context, is reported
     * through initListener.onInitError and leaves the SDK uninitialized.
     */
    public static synchronized void init(Context context, String appKey, String appSecret,
                                         Listeners.IInitListener initListener, Listeners.IAuthListener authListener) {
        if (initialized) return;
        if (StringUtils.isEmpty(appKey) || StringUtils.isEmpty(appSecret)) {
            // The secret is printed only when it is empty; any non-empty value is logged as
            // asterisks.
            LogUtils.d("appKey " + appKey + " appSecret:" + (StringUtils.isEmpty(appSecret) ? appSecret : "******"));
            if (initListener != null) {
                initListener.onInitError("appKey or appSecret isEmpty");
            }
            return;
        }
        if (context == null) {
            if (initListener != null) {
                LogUtils.d("context is null.");
                initListener.onInitError("context is null.");
            }
            return;
        }
        // NetworkUtil.init runs first, ahead of SdkInitializer and the NetworkUtil capability
        // queries below, all with the same context.
        NetworkUtil.init(context);
        SdkInitializer.getInstance().init(context, appKey, appSecret, initListener, authListener, false);
        supportAuthorize = NetworkUtil.isSupportAuthorize(context);

        sdkVersion = McConstants.getVersion(false);
        supportCorePay = NetworkUtil.isSupportCorePay(context);
        LogUtils.d("GameSDK Release version(" + getSdkVersion() + ")");
        LogUtils.d("isYunosSystem = " + NetworkUtil.isYunosSystem());
        LogUtils.d("isSupportCorePay = " + supportCorePay);
        uuid = ConsumeConfig.getUuid(context);
        LogUtils.d("uuid = " + uuid);
        // Assigned last, so initialized being true means sdkVersion, both support flags and uuid
        // have been set, and an exception in an earlier step leaves init retryable.
        initialized = true;
    }

    /**
     * Returns the flag cached by init; the context argument is not read, and the result is false
     * before init.
     */
    public static boolean isSupportAuthorize(Context context) {
        return supportAuthorize;
    }

    public static void logSwitch(boolean enable) {
        LogUtils.setDebug(enable);
    }

    /**
     * The short pay overloads fill in missing arguments with null and 0 and end in launchPay.
     * There renewAction becomes the goods id, additionType the renew price list, serviceId the
     * notify URL and bizId the outBizNo.
     */
    public static void pay(String renewAction, String price, Listeners.IPayListener listener) {
        pay(renewAction, null, price, listener);
    }

    public static void pay(String renewAction, String additionType, String price, Listeners.IPayListener listener) {
        pay(renewAction, additionType, price, null, listener);
    }

    /**
     * serviceId is passed as null, so launchPay substitutes its placeholder notify URL.
     */
    public static void pay(String renewAction, String additionType, String price, String bizId, Listeners.IPayListener listener) {
        pay(renewAction, additionType, price, null, bizId, listener);
    }

    /**
     * The only overload that forwards isPartner; the others pass 0.
     */
    public static void pay(String renewAction, String additionType, String price, String serviceId, String bizId, int userType, int isPartner, Listeners.IPayListener listener) {
        launchPay(null, null, renewAction, additionType, price, serviceId, bizId, null, null, userType, isPartner, listener);
    }

    public static void pay(String renewAction, String additionType, String price, String serviceId, String bizId, int userType, Listeners.IPayListener listener) {
        launchPay(null, null, renewAction, additionType, price, serviceId, bizId, null, null, userType, 0, listener);
    }

    public static void pay(String renewAction, String additionType, String price, String serviceId, String bizId, Listeners.IPayListener listener) {
        pay(renewAction, additionType, price, serviceId, bizId, 0, listener);
    }

    /**
     * Passes a fixed title, so startRenewal's title check always passes here. agreementParams
     * fills the defaultPrice slot that startRenewal parses as a number, clientParams fills the
     * notify URL and bizId fills the outBizNo.
     */
    public static void pay(String subject, String interval, String priceList, String price, String serviceId,
                           String agreementParams, String clientParams, String bizId, Listeners.IPayListener listener) {
        startRenewal("开通自动续费业务", subject, interval, priceList, price, serviceId,
                agreementParams, clientParams, bizId, listener);
    }

    /**
     * Arguments shift one slot: subject becomes the title, interval the subject, priceList the
     * interval, productIds.toString() the price list and productIds.get(0) the default price. An
     * empty productIds throws IndexOutOfBoundsException from get(0) before startRenewal can report
     * ERROR_NO_PRICELIST.
     */
    public static void pay(String subject, String interval, String priceList, List<String> productIds,
                           String price, String serviceId, String agreementParams, String clientParams,
                           Listeners.IPayListener listener) {
        startRenewal(subject, interval, priceList, productIds.toString(), price, serviceId, productIds.get(0),
                agreementParams, clientParams, listener);
    }

    /**
     * Same shift with a fixed title: interval becomes the subject and priceList the interval.
     */
    public static void pay(String interval, String priceList, List<String> productIds, String price, String serviceId, String agreementParams, String clientParams, Listeners.IPayListener listener) {
        startRenewal("开通自动续费业务", interval, priceList, productIds.toString(), price, serviceId, productIds.get(0), agreementParams, clientParams, listener);
    }

    /**
     * Normalises its inputs like launchPay, then either forwards to launchPay or, when the pay
     * client route is unavailable, builds the order itself and runs PayRequestTask. The price is
     * parsed outside any try, so a null or non-numeric price throws to the caller instead of
     * reaching the listener.
     */
    protected static void requestPay(String renewGoodsName, String renewPeriod, String goodId,
                                     String renewPriceList, String price, String notifyUrl, String outBizNo,
                                     String partner, String bizID, int userType, int isPartner,
                                     Listeners.IPayListener listener) {
        // The cast truncates toward zero, so "6.9" becomes 6.
        int mCurrentPrice = (int) Double.parseDouble(price);
        renewGoodsName = null == renewGoodsName ? "" : renewGoodsName;
        renewPeriod = null == renewPeriod ? "" : renewPeriod;
        renewPriceList = renewPriceList == null ? "0" : renewPriceList;
        notifyUrl = TextUtils.isEmpty(notifyUrl) ? "http://no_call_back_url" : notifyUrl;
        // A missing outBizNo is generated from the configured prefix, an underscore and the
        // current time in milliseconds; launchPay keeps it because it is no longer empty.
        outBizNo = TextUtils.isEmpty(outBizNo) ? (NetworkUtil.getOrderNoPrefix(McConfig.getGlobalContext()) + '_' + System.currentTimeMillis()) : outBizNo;
        bizID = null == bizID ? "" : bizID;
        // An empty goods name with userType 1 is treated as a taobao renewal, so its device checks
        // run first; on failure checkAvailability has already reported the error.
        if (TextUtils.isEmpty(renewGoodsName) && userType == 1) {
            if (checkAvailability(Action.taobao_renewal, listener) != null
                    )
                return;
        }
        // Same route test as launchPay: userType 1 always goes to launchPay. Otherwise the system
        // must pass both checks, or pass the system check with a non-empty goods name. Example: a
        // supported system without the pay service, an empty goods name and userType 0 falls to
        // the branch below.
        if ((NetworkUtil.isSystemSupported(McConfig.getGlobalContext()) && NetworkUtil.isPayServiceSupported(McConfig.getGlobalContext()))
                || userType == 1
                || (NetworkUtil.isSystemSupported(McConfig.getGlobalContext()) && !TextUtils.isEmpty(renewGoodsName))
                ) {
            launchPay(renewGoodsName, renewPeriod, goodId, renewPriceList, price, notifyUrl, outBizNo, partner, bizID, userType, isPartner, listener);
        } else {
            if (!StringUtils.isEmpty(price)) {
                // Passes the same arguments as launchPay's createOrderManager call and uses the
                // manager's a() as content; exceptions from PayRequestTask are logged but not
                // passed to the listener.
                String content = createOrderManager(renewGoodsName, renewPeriod, goodId, renewPriceList, notifyUrl, outBizNo, partner, bizID, userType, isPartner, mCurrentPrice).a();
                try {
                    new PayRequestTask(goodId, mCurrentPrice, content, notifyUrl, 1, listener).execute();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * Validates a renewal request, shows RenewalActivity, and pays the default price through
     * requestPay with userType 1 when the activity reports a result. Each validation failure is
     * shown by ResultActivity and ends the call.
     */
    private static void startRenewal(String title, String subject, String interval, String priceList,
                                     String price, final String serviceId, final String defaultPrice,
                                     final String notifyUrl, final String outBizNo,
                                     final Listeners.IPayListener listener) {
        AliError error = checkAvailability(Action.renewal, listener);
        if (error != null)
            return;
        if (TextUtils.isEmpty(title)) {
            error = AliError.ERROR_NO_SUBJECT;
            ResultActivity.launch(McConfig.getGlobalContext(), error, listener);
            return;
        }
        if (TextUtils.isEmpty(interval)) {
            error = AliError.ERROR_NO_INTERVAL;
            ResultActivity.launch(McConfig.getGlobalContext(), error, listener);
            return;
        }
        // A price list of "[]" or "[ ]", as an empty List.toString() produces, counts as missing.
        if (TextUtils.isEmpty(priceList) || priceList.replace(" ", "").equals("[]")) {
            error = AliError.ERROR_NO_PRICELIST;
            ResultActivity.launch(McConfig.getGlobalContext(), error, listener);
            return;
        }
        try {
            // Parsed before login, so a bad value is reported with price -1 and RenewalActivity is
            // never shown; the truncated value is what onError and onCancel report.
            final int mCurrentPrice = (int) Double.parseDouble(defaultPrice);
            // When this returns false, startRenewal ends without calling the listener.
            if (Account.checkAuthAndLogin()) {
                RenewalActivity.launch(McConfig.getGlobalContext(), title, outBizNo, interval, priceList, subject,
                        new Listeners.IRenewalCallBack() {
                            @Override
                            public void onResult(boolean renewed) {
                                // The agreed renewal starts a userType 1 payment, so requestPay
                                // runs the taobao renewal checks again when subject is empty.
                                requestPay(subject, interval, serviceId, null, defaultPrice, notifyUrl,
                                        null, null, outBizNo, 1, 0, listener);
                            }

                            @Override
                            public void onError(String code, String msg) {
                                // Both callbacks report serviceId as the goods id, together with
                                // the parsed default price.
                                listener.onError(serviceId, mCurrentPrice, msg);
                            }

                            @Override
                            public void onCancel() {
                                listener.onCancel(serviceId, mCurrentPrice);
                            }
                        });
            }
        } catch (NumberFormatException e) {
            listener.onError(serviceId, -1, e.getMessage());
        }
    }

    /**
     * Every exception in this method, including a bad price, is logged and reported to the
     * listener's onError with price -1.
     */
    protected static void launchPay(String renewGoodsName, String renewPeriod, final String goodId,
                                    String renewPriceList, String price, String notifyUrl, String outBizNo,
                                    String partner, String bizID, int userType, int isPartner,
                                    final Listeners.IPayListener listener) {
        try {
            final int mCurrentPrice = (int) Double.parseDouble(price);
            renewGoodsName = null == renewGoodsName ? "" : renewGoodsName;
            renewPeriod = null == renewPeriod ? "" : renewPeriod;
            renewPriceList = renewPriceList == null ? "0" : renewPriceList;
            notifyUrl = TextUtils.isEmpty(notifyUrl) ? "http://no_call_back_url" : notifyUrl;
            outBizNo = TextUtils.isEmpty(outBizNo) ? (NetworkUtil.getOrderNoPrefix(McConfig.getGlobalContext()) + '_' + System.currentTimeMillis()) : outBizNo;
            bizID = null == bizID ? "" : bizID;
            // Same taobao renewal gate as in requestPay; when launchPay is reached from
            // requestPay, the gate runs a second time with the same arguments.
            if (TextUtils.isEmpty(renewGoodsName) && userType == 1) {
                if (checkAvailability(Action.taobao_renewal, listener) != null
                        )
                    return;
            }
            // The app credentials and auth code are added only for orders without a goods name;
            // every order carries the alipay provider.
            Bundle params = new Bundle();
            params.putString("provider", "alipay");
            if (TextUtils.isEmpty(renewGoodsName)) {
                params.putString("appkey", McConfig.getAppKey());
                params.putString("appsecret", McConfig.getAppSecret());
                params.putString("authCode", AuthManager.getInstance().getAuthCode());
            }
            // Arguments map onto createOrderManager by position: renewGoodsName fills mOutTradeNo,
            // renewPeriod mOutBizNo, goodId mProductsName, renewPriceList mProductsID, outBizNo
            // mSdkUserID, partner mSdkOrderNo and bizID mTaobaoOrderNo. A non-empty bizID
            // therefore selects the trade form.
            YunOSOrderManager mManager = createOrderManager(renewGoodsName, renewPeriod, goodId, renewPriceList, notifyUrl, outBizNo, partner, bizID, userType, isPartner, mCurrentPrice);
            // Both strings are read after createOrderManager has handed the order string to the
            // manager.
            String orderStr = mManager.a();
            String mSignOrder = mManager.b();

            if ((NetworkUtil.isSystemSupported(McConfig.getGlobalContext()) && NetworkUtil.isPayServiceSupported(McConfig.getGlobalContext()))
                    || userType == 1 || (NetworkUtil.isSystemSupported(McConfig.getGlobalContext()) && !TextUtils.isEmpty(renewGoodsName))
                    ) {
                AliTVPayClient sylaNixPayClient = new AliTVPayClient();
                sylaNixPayClient.sylaNixPay(McConfig.getGlobalContext(), orderStr, mSignOrder, params, new AliTVPayClient.IPayCallback() {
                    @Override
                    public void onPayProcessEnd(AliTVPayResult sylaNixPayResult) {
                        LogUtils.d("SylaNixSdk", "router onPayProcessEnd result" + (sylaNixPayResult != null ? sylaNixPayResult.getPayResult() : null));

                        // A null result or a false pay result counts as failure. Feedback equal to
                        // the literal below is routed to onCancel; any other feedback, including
                        // null, goes to onError.
                        if (sylaNixPayResult != null && sylaNixPayResult.getPayResult()) {
                            listener.onSuccess(goodId, mCurrentPrice);
                        } else {
                            String errMsg = sylaNixPayResult != null ? sylaNixPayResult.getPayFeedback() : null;
                            LogUtils.e("SylaNixSdk", "router pay result errMsg = " + errMsg);
                            if (errMsg != null && errMsg.equals("取消")) {
                                listener.onCancel(goodId, mCurrentPrice);
                            } else {
                                listener.onError(goodId, mCurrentPrice, errMsg);
                            }
                        }

                    }
                });
            } else {
                // Fallback for systems without the pay client route. An empty price has already
                // failed to parse above and been reported to onError.
                if (!StringUtils.isEmpty(price)) {
                    try {
                        new PayTask(goodId, mCurrentPrice, listener, 1, orderStr).begin();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (listener != null) {
                listener.onError(goodId, -1, e.getMessage());
            }
        }
    }

    public static void payAliPayOrder(String outTradeNo, String subject, String outBizNo, String price,
                                      int userType, Listeners.IPayListener listener) {
        // outBizNo becomes the goods id, subject the partner slot and outTradeNo the bizID. A
        // non-empty outTradeNo therefore builds the trade form, with subject as orderNo and
        // outTradeNo as taobaoOrderNo; isPartner is fixed at 1.
        launchPay(null, null, outBizNo, null, price, null, null, subject, outTradeNo, userType, 1, listener);
    }

    public static void payAliPayOrder(String outTradeNo, String subject, String outBizNo, String price,
                                      Listeners.IPayListener listener) {
        // Same mapping, with userType 0 and isPartner 0.
        launchPay(null, null, outBizNo, null, price, null, null, subject, outTradeNo, 0, 0, listener);
    }

    /**
     * Along this chain bizID defaults to null and userType to 0.
     */
    public static void payFromServer(String userName, String userNo, String tradeNo, String outBizNo,
                                     int userType, Listeners.IPayListener listener) {
        payFromServer(userName, userNo, tradeNo, outBizNo, null, userType, listener);
    }

    public static void payFromServer(String userName, String userNo, String tradeNo, String outBizNo,
                                     Listeners.IPayListener listener) {
        payFromServer(userName, userNo, tradeNo, outBizNo, 0, listener);
    }

    /**
     * Calls the nine-argument payFromServer with null in its first two slots. userName becomes
     * productsNO, userNo productsName, tradeNo productsID, outBizNo mSignOrder and bizID
     * mOrderString.
     */
    public static void payFromServer(String userName, String userNo, String tradeNo, String outBizNo,
                                     String bizID, int userType, Listeners.IPayListener listener) {
        payFromServer(null, null, userName, userNo, tradeNo, outBizNo, bizID, userType, listener);
    }

    public static void payFromServer(String userName, String userNo, String tradeNo, String outBizNo,
                                     String bizID, Listeners.IPayListener listener) {
        payFromServer(userName, userNo, tradeNo, outBizNo, bizID, 0, listener);
    }

    /**
     * Requires non-empty mSignOrder and productsID, otherwise ERROR_NO_PARAM is shown. requestPay
     * then receives productsName as the price, mSignOrder as the notify URL, productsID as the
     * outBizNo and mOrderString as the renew price list. So productsName must parse as a number;
     * through the short overloads that value is the caller's userNo.
     */
    public static void payFromServer(String userName, String userNo, String productsNO,
                                     String productsName, String productsID, String mSignOrder,
                                     String mOrderString, int payType, Listeners.IPayListener listener) {
        if (TextUtils.isEmpty(mSignOrder) || TextUtils.isEmpty(productsID)) {
            ResultActivity.launch(McConfig.getGlobalContext(), AliError.ERROR_NO_PARAM, listener);
            return;
        }
        requestPay(userName, userNo, productsNO, mOrderString, productsName, mSignOrder, productsID, null, null, payType, 0, listener);
    }

    /**
     * Here userName and userNo keep their places, so tradeNo becomes productsNO, outBizNo the
     * price, bizID productsID, and signOrder and orderString fill the sign and order slots.
     */
    public static void payFromServer(String userName, String userNo, String tradeNo, String outBizNo,
                                     String bizID, String signOrder, String orderString, Listeners.IPayListener listener) {
        payFromServer(userName, userNo, tradeNo, outBizNo, bizID, signOrder, orderString, 0, listener);
    }

    /**
     * A missing notifyUrl is rejected before any of startRenewal's checks. products supplies both
     * the price list text and, through its first element, the default price, so an empty list
     * throws from get(0).
     */
    public static void repayFromServer(String title, String subject, String interval, List<String> products,
                                       String price, String serviceId, String notifyUrl, String outBizNo,
                                       Listeners.IPayListener listener) {
        if (TextUtils.isEmpty(notifyUrl)) {
            ResultActivity.launch(McConfig.getGlobalContext(), AliError.ERROR_NO_NOTIFYURL, listener);
            return;
        }
        startRenewal(title, subject, interval, products.toString(), price, serviceId, products.get(0), notifyUrl, outBizNo, listener);
    }

    public static class Account {

        public static void changeAccount() {
            AccountConfig.getInstance().switchAccount();
        }

        public static boolean checkAuthAndLogin() {
            return AccountConfig.getInstance().checkAuth(200);
        }

        /**
         * Returns the value cached by init, which is null before the first init.
         */
        public static String getUUID() {
            return uuid;
        }

        public static void getUserInfo(Listeners.IGetUserinfoListener listener) {
            AccountConfig.getInstance().fetchUserInfo(listener);
        }

        public static boolean isAuth() {
            return AccountConfig.getInstance().isAuthorized();
        }
    }

    public static class Lottery {
        /**
         * Both lottery calls depend on the supportAuthorize flag from init. Without it they report
         * -1009 with a fixed message to a non-null listener and make no request.
         */
        public static void getActivitesInfo(String pdt, Listeners.IReceiveActivitesListener receiveActivitesListener) {
            if (supportAuthorize) {
                LotteryApi.getInstance().fetchActivities(pdt, receiveActivitesListener);
            } else {
                if (receiveActivitesListener != null) {
                    receiveActivitesListener.onError(-1009, "设备不支持登录授权");
                }
            }
        }

        public static void getLotteryResultWithPermission(String pdt, String active_id, String pdt_id, Listeners.IReceiveAwardResultListener receiveAwardResultListener) {
            if (supportAuthorize) {
                LotteryApi.getInstance().receiveAward(pdt, active_id, pdt_id, receiveAwardResultListener);
            } else {
                if (receiveAwardResultListener != null) {
                    receiveAwardResultListener.onError(-1009, "设备不支持登录授权");
                }
            }
        }
    }

    /**
     * Each opener passes a URL from SdkConfigManager to WebViewActivity.launch and returns its
     * result.
     */
    public static class Web {

        public static String getQRUrl() {
            return SdkConfigManager.getInstance().getQRUrl();
        }

        public static boolean openWebviewOnCustomer(Listeners.IWebListener webListener, HashMap<String, String> extParams){
            return WebViewActivity.launch(webListener, SdkConfigManager.getInstance().getCustomerUrl(), extParams);
        }

        public static boolean openWebviewOnExit(Listeners.IWebListener webListener, HashMap<String, String> extParams){
            return WebViewActivity.launch(webListener, SdkConfigManager.getInstance().getExitUrl(), extParams);
        }

        public static boolean openWebviewOnStart(Listeners.IWebListener webListener, HashMap<String, String> extParams){
            return WebViewActivity.launch(webListener, SdkConfigManager.getInstance().getStartUrl(), extParams);
        }
    }

    public static class Store {

        public static void activateLicense(Listeners.OnActivateLicenseListener listener) {
            StoreApi.activateLicense(listener);
        }

        public static void getProductList(Listeners.OnGetStoreProductListListener listener) {
            StoreApi.getProductList(listener);
        }

        public static void queryGifts(Listeners.IGetGiftListListener listener) {
            StoreApi.queryGifts(listener);
        }

        /**
         * Boxes giftId into a Long before forwarding to StoreApi.
         */
        public static void takeGifts(long giftId, Listeners.ITakeGiftListener listener) {
            StoreApi.takeGifts(Long.valueOf(giftId), listener);
        }
    }
}
