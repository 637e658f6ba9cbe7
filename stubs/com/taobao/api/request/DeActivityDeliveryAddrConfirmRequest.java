/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;

public class DeActivityDeliveryAddrConfirmRequest extends TaobaoRequest<DeActivityDeliveryAddrConfirmResponse> {
    public void setAddressSign(String addressSign) {
        put("address_sign", addressSign);
    }

    public void setSerialNumber(String serialNumber) {
        put("serial_number", serialNumber);
    }
}
