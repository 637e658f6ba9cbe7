package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinConsumeOrder;

/**
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
public class BaodianChageConsumePromotionGetResponse extends TaobaoResponse {
    private CoinConsumeOrder result;

    public CoinConsumeOrder getResult() {
        return result;
    }

    public void setResult(CoinConsumeOrder result) {
        this.result = result;
    }
}
