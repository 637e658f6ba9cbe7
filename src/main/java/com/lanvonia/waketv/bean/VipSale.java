/*
 * Holds one VIP sale offer's id, prices, titles and rebates. Product.from reads the id and the
 * svip_ price, show price, title and two rebates, but not svip_sale_basic_time or any vip_ field.
 */
package com.lanvonia.waketv.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 描述：VIP
 */

public class VipSale implements Serializable {
    public long id;
    public BigDecimal svip_sale_price;
    public int svip_sale_alipay_rebate;
    public String svip_sale_title;
    public int svip_sale_wx_rebate;
    public String svip_sale_show_price;
    public String vip_sale_tv_desc; // tv端描述
    public String vip_sale_title;
    public BigDecimal vip_sale_price;
    public String vip_sale_tv_tab_tone;
    public int svip_sale_basic_time;
}
