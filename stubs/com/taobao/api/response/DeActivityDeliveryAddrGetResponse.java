/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.DeliveryAddressVO;
import java.util.List;

public class DeActivityDeliveryAddrGetResponse extends TaobaoResponse {
    private List<DeliveryAddressVO> result;

    public List<DeliveryAddressVO> getResult() {
        return result;
    }

    public void setResult(List<DeliveryAddressVO> result) {
        this.result = result;
    }
}
