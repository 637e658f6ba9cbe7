/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.AwardVO;

/**
 * Holds the award, the lucky flag and two amounts of a draw.
 */
public class DeActivityLuckydrawResponse extends TaobaoResponse {
    private AwardVO awardVO;
    private Long accessAmount;
    private Boolean isLucky;
    private Long totalAmount;

    public AwardVO getAwardVO() {
        return awardVO;
    }

    public void setAwardVO(AwardVO awardVO) {
        this.awardVO = awardVO;
    }

    public Long getAccessAmount() {
        return accessAmount;
    }

    public void setAccessAmount(Long accessAmount) {
        this.accessAmount = accessAmount;
    }

    public Boolean getIsLucky() {
        return isLucky;
    }

    public void setIsLucky(Boolean isLucky) {
        this.isLucky = isLucky;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
