/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class DSPurchasableProductModel extends TaobaoObject {
    private Long id;
    private String name;
    private Long price;

    public String getName() {
        return name;
    }

    public Long getPrice() {
        return price;
    }
}
