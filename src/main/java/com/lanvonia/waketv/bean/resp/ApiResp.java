/*
 * Minimal response envelope; isOk is true only when code equals 200.
 */
package com.lanvonia.waketv.bean.resp;

public class ApiResp {
	public int code;
	public String message;

	public boolean isOk() {
		return code == 200;
	}
}
