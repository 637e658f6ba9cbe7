/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianTopserviceGetvfromtairResponse extends TaobaoResponse {
    private String value;

    public String getValue() {
        return value;
    }
}
