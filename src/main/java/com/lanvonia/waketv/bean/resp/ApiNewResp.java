/*
 * Response envelope with a code, a message, string data and a url; isOk treats only code 200 as
 * success.
 */
package com.lanvonia.waketv.bean.resp;

/**
 {
 "code":200,
 "msg":"",
 "data":"UNFJDW",
 "url":""
 }
 */

public class ApiNewResp {
	public int code;
	public String msg;
	public String data;
	public String url;

	public boolean isOk() {
		return code == 200;
	}
}
