/*
 * Stand-in for the "hws" QR pay SDK (pay path 15, shown as 当贝支付; served by no registry). Given an
 * order the app's backend made, the SDK answers the content of a QR code to pay it with, on its own
 * thread. This stand-in takes no money: its code names the order and amount, scanning it pays
 * nothing, and the order stays unpaid at the backend.
 */
package com.hws.pay;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

public class PaySdk {

    public static void pay(final String orderId, final String productId, final String productName,
                           String productDesc, String accessKey, String notifyUrl, String isContract,
                           final String amount, String extra, final String channel, String nickname,
                           String appId, final PayCallback callback) {
        new Thread(() -> {
            if (TextUtils.isEmpty(orderId) || !isAmount(amount)) {
                callback.onFailure("订单信息错误");
                return;
            }
            callback.onSuccess("hws://pay?orderId=" + encode(orderId) + "&productId=" + encode(productId)
                    + "&productName=" + encode(productName) + "&amount=" + encode(amount)
                    + "&channel=" + encode(channel));
        }).start();
    }

    private static boolean isAmount(String amount) {
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
