/*
 * SVIP sale list response with an intro picture URL, a lesson count string and a notice.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.VipSale;

import java.util.List;

public class SvipListResp {
	public List<VipSale> svipSales;
	public String svipIntroPicUrl;
	public String lessonBsAmount;
	public String notice;
}
