/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianChageConsumePromotionGetResponse;

public class BaodianChageConsumePromotionGetRequest extends TaobaoRequest<BaodianChageConsumePromotionGetResponse> {
    public void setConsumeToken(String consumeToken) {
        put("consume_token", consumeToken);
    }
}
