/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianDepositWithSdkVersionGetResponse;

public class BaodianDepositWithSdkVersionGetRequest extends TaobaoRequest<BaodianDepositWithSdkVersionGetResponse> {
    public void setDeviceModel(String deviceModel) {
        put("device_model", deviceModel);
    }

    public void setUuid(String uuid) {
        put("uuid", uuid);
    }

    public void setSdkVersion(String sdkVersion) {
        put("sdk_version", sdkVersion);
    }
}
