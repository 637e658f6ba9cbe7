/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityInfoGetResponse;

public class DeActivityInfoGetRequest extends TaobaoRequest<DeActivityInfoGetResponse> {
    public void setEventKey(String eventKey) {
        put("event_key", eventKey);
    }
}
