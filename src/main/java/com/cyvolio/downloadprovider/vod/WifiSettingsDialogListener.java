/*
 * Dialog button handler that dismisses the dialog and opens the system Wi-Fi settings screen, with
 * request code 1 so the result comes back to the player activity's onActivityResult.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsDialogListener implements DialogInterface.OnClickListener {

	WifiSettingsDialogListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent mIntent = new Intent(
				"android.settings.WIFI_SETTINGS");
		activity.startActivityForResult(mIntent, 1);
	}

}
