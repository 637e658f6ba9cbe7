/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianTopserviceOpenloanserviceResponse extends TaobaoResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
