/*
 * Buzzes the device for 100 ms through the vibrator service, and does nothing when the system
 * gives no vibrator.
 */
package com.cyvolio.downloadprovider.androidutil;

import android.content.Context;
import android.os.Vibrator;

/** A short buzz of the phone. */
public class VibrateUtil {

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(100L);
		}
	}
}
