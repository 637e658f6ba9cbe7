/*
 * TV client info: a suggested version, an APK URL, a force-update flag and a kaipingAd banner.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.ADBean;

public class TVInfoResp {

	public String androidtv_version;//客户端建议版本号
	public String androidtv_apk_url;
	public String androidtv_force_update;//客户端是否需要强制更新

	public ADBean kaipingAd;

	public boolean isForceUpdate() {
		// Requires a non-null flag; any value other than "0", such as "1", counts as a forced
		// update.
		return !androidtv_force_update.equals("0");
	}

}
