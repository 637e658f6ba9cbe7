/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class ConsumePromotionResultDO extends TaobaoObject {
    private Long type;
    private String title;
    private String itemMsg;

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(String itemMsg) {
        this.itemMsg = itemMsg;
    }
}
