/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinChargeOrder;

public class BaodianChargeChargetoconsumeResponse extends TaobaoResponse {
    private CoinChargeOrder result;

    public CoinChargeOrder getResult() {
        return result;
    }

    public void setResult(CoinChargeOrder result) {
        this.result = result;
    }
}
