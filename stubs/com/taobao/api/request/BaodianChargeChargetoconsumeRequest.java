/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianChargeChargetoconsumeResponse;

public class BaodianChargeChargetoconsumeRequest extends TaobaoRequest<BaodianChargeChargetoconsumeResponse> {
    public void setAmount(Long amount) {
        put("amount", amount);
    }

    public void setConsumeToken(String consumeToken) {
        put("consume_token", consumeToken);
    }

    public void setOtherMsg(String otherMsg) {
        put("other_msg", otherMsg);
    }
}
