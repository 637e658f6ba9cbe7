/*
 * Carries a VIP flag as an int and the VIP expiry time as a long.
 */
package com.lanvonia.waketv.bean;

public class EnergyTriggerBonusNotify {
    public int is_svip;// 是否开通vip
    public long u_svip_expire_at;// vip到期时间
}
