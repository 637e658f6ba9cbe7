/*
 * Per-user counters for energy value, practiced amount and participated lesson count.
 */
package com.lanvonia.waketv.bean.user;

import java.io.Serializable;

public class UserAccountDetail implements Serializable {
	public int ud_energy_value;
	public int ud_practiced_amount;
	public int un_participated_lesson_amount;
}
