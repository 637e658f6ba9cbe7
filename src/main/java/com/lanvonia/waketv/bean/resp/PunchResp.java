/*
 * Punch-clock result carrying updated streak, practice, energy and completion counters, an
 * optional bonus notice, and energy values per lesson category.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.EnergyTriggerBonusNotify;

import java.util.Map;

public class PunchResp {
	public EnergyTriggerBonusNotify energyTriggerBonusNotify;

	public long ud_lastpunchclock_at;
	public int ud_punchclock_continuous;
	public int ud_practiced_amount;
	public int ud_energy_value;
	public int u_lesson_completed_amount;
	public int ud_punchclock_accumulated;

	public Map<String, Integer> lesson_category_energy_info;
}
