/*
 * Builds the drawable's name from the level and looks it up by name at run time: level 3 gives
 * vip_normal_03_small, and level 0 the experience badge.
 */
package com.cyvolio.downloadprovider.app;

import android.content.Context;

/**
 * The small badge of a VIP level: vip_experience_small for level 0, vip_normal_0N_small for 1-6.
 */
public final class VipIconHelper {

	/** The drawable's id, or -1 for another level or a badge the app lacks. */
	public static int getVipIcon(int vipLevel) {
		if (vipLevel < 0 || vipLevel > 6) {
			return -1;
		}
		Context context = BrothersApplication.getAppContext();
		String name = vipLevel == 0 ? "vip_experience_small" : "vip_normal_0" + vipLevel + "_small";
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name; this maps it to -1.
		return id == 0 ? -1 : id;
	}
}
