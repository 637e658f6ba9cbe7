/*
 * Stand-in for the answer interface of the "hws" QR pay SDK (pay path 15, served by no registry);
 * see PaySdk beside it.
 */
package com.hws.pay;

public interface PayCallback {
    void onSuccess(String qrCode);

    void onFailure(String errMsg);
}
