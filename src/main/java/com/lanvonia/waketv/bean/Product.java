/*
 * Describes something to be paid for, either a lesson or a VIP sale, with its id, title, price,
 * shown price and four rebate values. The two from factories build it through the chained setters,
 * each of which returns this. A lesson gets 100 for all four rebates, while a VIP sale supplies
 * its own price, shown price and two of the rebates and gets 100 for the other two.
 */
package com.lanvonia.waketv.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Product implements Serializable {

    public static final int TYPE_LESSON = 1;
    public static final int TYPE_SVIP = 2;
    private long id;          //对应type所指向的商品id
    private String title;     //商品名
    private BigDecimal price; //商品价格
    private String showPrice;   //商品显示价格
    private int wxRebate;

    public int getWxRebate() {
        return wxRebate;
    }

    public Product setWxRebate(int wxRebate) {
        this.wxRebate = wxRebate;
        return this;
    }

    public int getAliRebate() {
        return aliRebate;
    }

    public Product setAliRebate(int aliRebate) {
        this.aliRebate = aliRebate;
        return this;
    }

    public int getHwsRebate() {
        return hwsRebate;
    }

    public Product setHwsRebate(int hwsRebate) {
        this.hwsRebate = hwsRebate;
        return this;
    }

    public int getDangBeiRebate() {
        return dangBeiRebate;
    }

    public Product setDangBeiRebate(int dangBeiRebate) {
        this.dangBeiRebate = dangBeiRebate;
        return this;
    }

    private int aliRebate;
    private int hwsRebate;
    private int dangBeiRebate;

    private int type;         //1=课程 2=vip

    /**
     * BigDecimal.valueOf uses the double's string form, so 19.9 becomes 19.9 and setScale(2) makes
     * it 19.90. A price with more than two decimals, such as 19.999, makes setScale throw
     * ArithmeticException because no rounding mode is given. showPrice stays null for lessons.
     */
    public static Product from(Lesson lesson) {
        return new Product()
                .setType(TYPE_LESSON)
                .setId(lesson.getId())
                .setPrice(BigDecimal.valueOf(lesson.getLesson_sale_price()).setScale(2))
                .setTitle(lesson.getLesson_name())
                .setAliRebate(100)
                .setWxRebate(100)
                .setHwsRebate(100)
                .setDangBeiRebate(100);
    }

    /**
     * The VipSale's BigDecimal price and show price string are passed in as they are.
     */
    public static Product from(VipSale vipSale) {
        return new Product()
                .setType(TYPE_SVIP)
                .setId(vipSale.id)
                .setPrice(vipSale.svip_sale_price)
                .setShowPrice(vipSale.svip_sale_show_price)
                .setTitle(vipSale.svip_sale_title)
                .setAliRebate(vipSale.svip_sale_alipay_rebate)
                .setWxRebate(vipSale.svip_sale_wx_rebate)
                .setHwsRebate(100)
                .setDangBeiRebate(100);
    }

    public long getId() {
        return id;
    }

    public Product setId(long id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Product setTitle(String title) {
        this.title = title;
        return this;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Product setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public Product setShowPrice(String showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public int getType() {
        return type;
    }

    public Product setType(int type) {
        this.type = type;
        return this;
    }
}
