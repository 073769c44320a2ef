/*
 * Reads and writes one on/off setting in the "pushmessageservice" preferences file under the key
 * "isAwaysRun". The static alwaysRun field is separate, and neither method reads or writes it.
 */
package com.cyvolio.downloadprovider.notification.pushmessage.config;

import android.content.Context;

import com.cyvolio.downloadprovider.display.PreferenceHelper;

public final class AlwaysRunConfig {

	public static boolean alwaysRun = false;
	
	public static void setAlwaysRun(Context context, boolean isAlwaysRun) {
		new PreferenceHelper(context, "pushmessageservice").putBoolean("isAwaysRun",
				isAlwaysRun);
		new StringBuilder("setIsAlwaysRun=").append(isAlwaysRun);
	}

	public static boolean getAlwaysRun(Context context) {
		// If nothing has been stored yet, this returns true, so the setting starts out on until
		// setAlwaysRun(context, false) is called.
		boolean isAlwaysRun = new PreferenceHelper(context, "pushmessageservice").getBoolean("isAwaysRun", true);
		new StringBuilder("getIsAwaysRun=").append(isAlwaysRun);
		return isAlwaysRun;
	}
	
}
