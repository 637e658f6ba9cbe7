/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class DeActivitySecuritytokenApplyResponse extends TaobaoResponse {
    private Boolean result;

    public Boolean getResult() {
        return result;
    }
}
