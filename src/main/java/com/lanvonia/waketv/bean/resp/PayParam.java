/*
 * Serializable bundle of payment parameters; channel is filled from ChannelHelper when the object
 * is built, and usernick starts empty.
 */
package com.lanvonia.waketv.bean.resp;

import sylanix.sdk.ChannelHelper;

import java.io.Serializable;

public class PayParam implements Serializable {

	public String requestId;
	public String orderId;

	public String productDesc;//描述
	public String productName;//名称
	public String amount;//价格



	public String sdkChannel;


	public String url;
	public String channel = ChannelHelper.getChannelName();
	public String usernick = "";
}
