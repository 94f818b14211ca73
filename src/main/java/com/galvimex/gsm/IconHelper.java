/*
 * Builds logo and photo URLs from format-string resources and maps event and result codes to
 * drawable ids. Team and person URLs go into a folder that getDir derives from the id. The icon
 * lookups compare codes case-sensitively and return -1 when nothing matches, so callers must check
 * for -1 before using the result as a resource id.
 */
package com.galvimex.gsm;

import android.content.Context;
import android.text.TextUtils;

public class IconHelper {
	public static final String YELLOW_CARD = "YC";
	public static final String YELLOW_TO_RED = "Y2C";
	public static final String RED_CARD = "RC";
	public static final String GOALS = "Goals";
	public static final String TIME = "Times";
	public static final String BOOKINGS = "Bookings";
	public static final String SUBS_IN = "SubsIn";
	public static final String SUBS_OUT = "SubsOut";
	
	public static final String G = "G";
	public static final String PG = "PG";
	
	public static final String WON = "W";
	public static final String DRAW = "D";
	public static final String LOST = "L";
	
	public static String getCompLogoUrl(Context context, long id) {
		return context.getString(R.string.comp_logo_url, id);
	}
	
	public static String getTeamLogoUrl(Context context, long id) {
		return context.getString(R.string.team_logo_url, getDir(id), id);
	}
	
	public static String getTeamLogoUrlBig(Context context, long id) {
		return context.getString(R.string.team_logo_url_big, getDir(id), id);
	}

	public static String getPersonLogoUrl(Context context, long id) {
		return context.getString(R.string.person_image_url, getDir(id), id);
	}

	/**
	 * Moves the id to the next multiple of 1000 above it. The long division already truncates, so
	 * floor changes nothing: 2345 gives 2, then 3, so "3000"; 999 gives "1000", and exactly 1000
	 * gives "2000".
	 */
	public static String getDir(long id) {
		int num = (int) (1 + Math.floor(id / 1000));
		return String.valueOf(num * 1000);
	}

	public static int getIconFromStringTimeline(String type, String typeCode) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equals(SUBS_IN)) {
				return R.drawable.timeline_picto_subs_in;
			} else if (type.equals(SUBS_OUT)) {
				return R.drawable.timeline_picto_subs_out;
			} else if (type.equals(GOALS)) {
				return R.drawable.timeline_picto_goal;
			} else if (type.equals(TIME)) {
				return R.drawable.timeline_picto_time;
			} else if (type.equals(BOOKINGS)) {
				// A booking needs a known card code; an empty or unknown code falls through to -1.
				if (!TextUtils.isEmpty(typeCode)) {
					if (typeCode.equals(YELLOW_CARD)) {
						return R.drawable.timeline_picto_carton_jaune;
					} else if (typeCode.equals(YELLOW_TO_RED)) {
						return R.drawable.timeline_picto_carton_yellow_to_red;
					} else if (typeCode.equals(RED_CARD)) {
						return R.drawable.timeline_picto_carton_rouge;
					}
				}
			}
		}
		return -1;
	}
	
	public static int getIconFromStringConfrontation(String type) {
		if (!TextUtils.isEmpty(type)) {
			// G and PG both map to the same goal drawable.
			if (type.equals(G)) {
				return R.drawable.timeline_picto_goal;
			} else if (type.equals(PG)) {
				return R.drawable.timeline_picto_goal;
			}
		}
		return -1;
	}
}
