/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayOrderPrecreateResponse;

public class TvpayOrderPrecreateRequest extends TaobaoRequest<TvpayOrderPrecreateResponse> {
    public void setData(String data) {
        put("data", data);
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setFrom(String from) {
        put("from", from);
    }
}
