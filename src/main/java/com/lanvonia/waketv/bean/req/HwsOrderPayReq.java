/*
 * Request that creates an order and pays for it, adding order type, source, source type and amount
 * to the common fields.
 */
package com.lanvonia.waketv.bean.req;

/**
 * 创建订单并付款
 */

public class HwsOrderPayReq extends BaseReq {
    public String isHms = "0"; //TV购买，填写0

	public String orderType;
	public String sourceId;
	public String addOrderSourceType;

	public String orderAmount;
}
