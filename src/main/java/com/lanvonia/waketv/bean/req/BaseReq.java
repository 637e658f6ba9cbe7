/*
 * Common request fields shared by the lesson and order request beans that extend this class.
 */
package com.lanvonia.waketv.bean.req;

public class BaseReq {
	public String vapp;
	public String v;
	public String site;
	public String uid;
	public String tok;
	public String ts;
	public String sign;

	public String channel;
}
