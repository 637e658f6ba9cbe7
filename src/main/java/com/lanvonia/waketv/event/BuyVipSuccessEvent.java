/*
 * Event carrying a product type as an int; @Keep keeps the class through code shrinking.
 */
package com.lanvonia.waketv.event;

import android.support.annotation.Keep;

@Keep
public class BuyVipSuccessEvent {
    public int productType;

    public BuyVipSuccessEvent(int productType) {
        this.productType = productType;
    }
}
