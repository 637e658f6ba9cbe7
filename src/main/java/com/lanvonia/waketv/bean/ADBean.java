/*
 * Holds an id, two int type codes and two picture url strings.
 */
package com.lanvonia.waketv.bean;

public class ADBean {
    public int kaiping_ad_plat_type;
    public int kaiping_ad_type;
    public int id;
    public String kaiping_ad_pic_direct_url;
    public String kaiping_ad_pic_url;
}
