/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class ActivityVO extends TaobaoObject {
    private String eventKey;
    private String name;

    public String getName() {
        return name;
    }
}
