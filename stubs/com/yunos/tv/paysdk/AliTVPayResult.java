/*
 * Stand-in for the result of the YunOS TV pay service client, which cannot be had here: whether
 * the order was paid, and the service's feedback text.
 */
package com.yunos.tv.paysdk;

public class AliTVPayResult {
    private final boolean payResult;
    private final String payFeedback;

    public AliTVPayResult(boolean payResult, String payFeedback) {
        this.payResult = payResult;
        this.payFeedback = payFeedback;
    }

    public boolean getPayResult() {
        return payResult;
    }

    public String getPayFeedback() {
        return payFeedback;
    }
}
