/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianTopserviceSetvaluetotairResponse;

public class BaodianTopserviceSetvaluetotairRequest extends TaobaoRequest<BaodianTopserviceSetvaluetotairResponse> {
    public void setKey(String key) {
        put("key", key);
    }

    public void setValue(String value) {
        put("value", value);
    }
}
