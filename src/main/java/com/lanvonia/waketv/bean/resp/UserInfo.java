/*
 * Serializable login state; token and both nested objects start non-null, so a fresh instance
 * reads as logged out.
 */
package com.lanvonia.waketv.bean.resp;

import android.text.TextUtils;

import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.bean.user.UserAccountDetail;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String token = "";
	public UserAccountDetail user_detail = new UserAccountDetail();
	public UserAccount user = new UserAccount();

	public boolean isLogin() {
		// Needs a user, a nonzero id and a non-empty token; a default instance has id 0, so this
		// returns false.
		return user != null && user.id != 0 && !TextUtils.isEmpty(token);
	}
}
