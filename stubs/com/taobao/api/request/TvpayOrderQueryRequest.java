/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayOrderQueryResponse;

/**
 * Unlike the SDK request, setters keep no field or getter, only text parameters.
 */
public class TvpayOrderQueryRequest extends TaobaoRequest<TvpayOrderQueryResponse> {
    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setOrderNo(String orderNo) {
        put("order_no", orderNo);
    }

    public void setOrderType(String orderType) {
        put("order_type", orderType);
    }

    public void setOutOrderNo(String outOrderNo) {
        put("out_order_no", outOrderNo);
    }

    public void setBizOrderId(String bizOrderId) {
        put("biz_order_id", bizOrderId);
    }

    public void setIsTao(Boolean isTao) {
        put("is_tao", isTao);
    }
}
