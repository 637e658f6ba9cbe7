/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.DSPurchasableProductModel;
import java.util.List;

public class DegGameStoreViProductListResponse extends TaobaoResponse {
    private List<DSPurchasableProductModel> result;

    public List<DSPurchasableProductModel> getResult() {
        return result;
    }

    public void setResult(List<DSPurchasableProductModel> result) {
        this.result = result;
    }
}
