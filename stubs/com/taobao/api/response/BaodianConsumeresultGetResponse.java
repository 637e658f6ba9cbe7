/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinConsumeOrder;

public class BaodianConsumeresultGetResponse extends TaobaoResponse {
    private CoinConsumeOrder result;

    public CoinConsumeOrder getResult() {
        return result;
    }

    public void setResult(CoinConsumeOrder result) {
        this.result = result;
    }
}
