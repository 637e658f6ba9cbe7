/*
 * Serializable account data with an SVIP flag and an expiry time; isSVIP is true only when the
 * flag equals 1.
 */
package com.lanvonia.waketv.bean.user;

import java.io.Serializable;
import java.util.Calendar;

public class UserAccount implements Serializable {
	public long id;
	public String wid = "";
	public String nickname = "";
	public String u_icon_url = "";
	public int is_svip;
	public long u_svip_expire_at;

	public boolean isSVIP() {
		return is_svip ==1;
	}

	/**
	 * Counts calendar days from today to the expiry day inclusive: both times are set to midnight,
	 * subtracted, divided by 86,400,000 ms, and then 1 is added.
	 */
	public int getSvipRestDays() {
		Calendar expDate = Calendar.getInstance();
		// The expiry is in seconds, so it is multiplied by 1000 to get milliseconds.
		expDate.setTimeInMillis(u_svip_expire_at * 1000);
		expDate.set(Calendar.HOUR_OF_DAY, 0);
		expDate.set(Calendar.MINUTE, 0);
		expDate.set(Calendar.SECOND, 0);

		Calendar curDate = Calendar.getInstance();
		curDate.setTimeInMillis(System.currentTimeMillis());
		curDate.set(Calendar.HOUR_OF_DAY, 0);
		curDate.set(Calendar.MINUTE, 0);
		curDate.set(Calendar.SECOND, 0);
		long diff = expDate.getTimeInMillis() - curDate.getTimeInMillis();
		// Example: an expiry later today gives 0 whole days plus 1, so 1; an expiry tomorrow gives
		// 2; an expiry yesterday gives 0.
		return (int) (diff / 1000 / (60 * 60 * 24)) + 1;
	}
}
