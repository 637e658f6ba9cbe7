/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianCommonConsumeResponse;

public class BaodianCommonConsumeRequest extends TaobaoRequest<BaodianCommonConsumeResponse> {
    public void setConsumeToken(String consumeToken) {
        put("consume_token", consumeToken);
    }

    public void setConsumeType(String consumeType) {
        put("consume_type", consumeType);
    }

    public void setOtherMsg(String otherMsg) {
        put("other_msg", otherMsg);
    }
}
