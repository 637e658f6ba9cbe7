/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

import java.util.Date;

public class CoinConsumeOrder extends TaobaoObject {
    private String result;
    private Date creditPeriod;
    private ConsumePromotionResultDO promotion;
    private String orderId;
    private String orderDesc;
    private String status;

    public String getResult() {
        return result;
    }

    public Date getCreditPeriod() {
        return creditPeriod;
    }

    public ConsumePromotionResultDO getPromotion() {
        return promotion;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
