/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceCheckauthcodeResponse;

public class BaodianTopserviceCheckauthcodeRequest extends TaobaoRequest<BaodianTopserviceCheckauthcodeResponse> {
    public void setAuthCode(String authCode) {
        put("auth_code", authCode);
    }
}
