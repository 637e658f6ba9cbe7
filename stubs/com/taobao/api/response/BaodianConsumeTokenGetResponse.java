/*
 * Stand-in for the Taobao open platform (TOP) response of the same name: the consume token
 * (qrCode-accessory-crcHex, as TokenBean reads it); filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianConsumeTokenGetResponse extends TaobaoResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
