/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianAuthcodeCheckResponse;

public class BaodianAuthcodeCheckRequest extends TaobaoRequest<BaodianAuthcodeCheckResponse> {
    public void setToken(String token) {
        put("token", token);
    }

    public void setAuthcode(String authcode) {
        put("authcode", authcode);
    }
}
