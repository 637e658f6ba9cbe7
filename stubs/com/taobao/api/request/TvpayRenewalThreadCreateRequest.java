/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

/**
 * No getters exist here, unlike the SDK request; each value is only a text parameter.
 */
public class TvpayRenewalThreadCreateRequest extends TaobaoRequest<TvpayRenewalThreadCreateResponse> {
    public void setSubject(String subject) {
        put("subject", subject);
    }

    public void setDescription(String description) {
        put("description", description);
    }

    public void setInterval(String interval) {
        put("interval", interval);
    }

    public void setPriceList(String priceList) {
        put("price_list", priceList);
    }

    public void setRefOrderNo(String refOrderNo) {
        put("ref_order_no", refOrderNo);
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setFrom(String from) {
        put("from", from);
    }
}
