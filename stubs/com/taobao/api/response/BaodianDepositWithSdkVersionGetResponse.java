/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.CoinUserDepositNew;

public class BaodianDepositWithSdkVersionGetResponse extends TaobaoResponse {
    private CoinUserDepositNew result;

    public CoinUserDepositNew getResult() {
        return result;
    }

    public void setResult(CoinUserDepositNew result) {
        this.result = result;
    }
}
