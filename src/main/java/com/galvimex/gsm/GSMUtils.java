package com.galvimex.gsm;

import android.content.Context;

public class GSMUtils {
	/**
	 * Period codes match ignoring case, so "ht" and "HT" give the same localized name. A code not
	 * listed comes back as it is.
	 */
	public static String getFullPeriodName(Context ctx, String abrevName) {
		int res = 0;
		if (abrevName.equalsIgnoreCase("1H")) {
			res = R.string.first_half;
		} else if (abrevName.equalsIgnoreCase("2H")) {
			res = R.string.second_half;
		} else if (abrevName.equalsIgnoreCase("HT")) {
			res = R.string.half_time;
		} else if (abrevName.equalsIgnoreCase("E1")) {
			res = R.string.extra_time_1h;
		} else if (abrevName.equalsIgnoreCase("E2")) {
			res = R.string.extra_time_2h;
		} else if (abrevName.equalsIgnoreCase("EH")) {
			res = R.string.extra_time_break;
		} else if (abrevName.equalsIgnoreCase("PS")) {
			res = R.string.penalties;
		} else if (abrevName.equalsIgnoreCase("FT")) {
			res = R.string.full_time;
		}
		return res != 0 ? ctx.getString(res) : abrevName;
	}
}
