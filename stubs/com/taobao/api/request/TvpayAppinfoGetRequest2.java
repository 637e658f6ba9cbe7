/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TvpayAppinfoGetResponse;

public class TvpayAppinfoGetRequest2 extends TaobaoRequest<TvpayAppinfoGetResponse> {
    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setClientVersion(String clientVersion) {
        put("client_version", clientVersion);
    }
}
