/*
 * User detail response that combines the account, the account detail, and a home block with a
 * notice and an SVIP sale list.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.bean.user.UserAccountDetail;

import java.util.List;

public class UserDetailResp {

	public UserAccount user;
	public UserAccountDetail user_detail;

	public UserDetailHome home;
	public static class UserDetailHome {
		public String notice;
		public List<VipSale> svipSales;
	}
}
