/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

public class DeActivityDeliveryAddrConfirmResponse extends TaobaoResponse {
    private UpdateDeliveryAddressVo updateDeliveryAddressVo;

    public UpdateDeliveryAddressVo getUpdateDeliveryAddressVo() {
        return updateDeliveryAddressVo;
    }

    public void setUpdateDeliveryAddressVo(UpdateDeliveryAddressVo updateDeliveryAddressVo) {
        this.updateDeliveryAddressVo = updateDeliveryAddressVo;
    }

    public static class UpdateDeliveryAddressVo extends TaobaoObject {
        private Boolean updateAddress;

        public Boolean getUpdateAddress() {
            return updateAddress;
        }

        public void setUpdateAddress(Boolean updateAddress) {
            this.updateAddress = updateAddress;
        }
    }
}
