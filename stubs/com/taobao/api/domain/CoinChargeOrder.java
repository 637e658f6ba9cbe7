/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class CoinChargeOrder extends TaobaoObject {
    private String alipayOrderId;
    private Boolean tvMode;

    public String getAlipayOrderId() {
        return alipayOrderId;
    }

    public void setAlipayOrderId(String alipayOrderId) {
        this.alipayOrderId = alipayOrderId;
    }

    public Boolean isTvMode() {
        return tvMode;
    }

    public void setTvMode(Boolean tvMode) {
        this.tvMode = tvMode;
    }
}
