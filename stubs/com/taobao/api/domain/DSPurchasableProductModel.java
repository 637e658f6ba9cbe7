/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class DSPurchasableProductModel extends TaobaoObject {
    private Long id;
    private String name;
    private Long price;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }
}
