/*
 * Relays system broadcasts to the player. Network changes queue a network re-check on the UI
 * handler for the listed source types. Battery changes become a bucketed percentage for the
 * player's power indicator.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Intent;

import com.cyvolio.downloadprovider.util.IntentCallbacks;

final class NetworkBatteryReceiver extends IntentCallbacks {

	NetworkBatteryReceiver(VodPlayerActivity activity) {
		this.activity = activity;
	}

	final VodPlayerActivity activity;

	@Override
	public final void onNetworkChanged(Intent intent) {
		if (activity.mVodPlayerParams == null) {return;}
		switch(activity.mVodPlayerParams.sourceType) {
		case normal:
		case webpage:
		case lixian:
		case vod_history:
		case cloudlist:
			// Changes whose "reason" extra is "dataEnabled" are skipped, and other source types
			// fall to the default case and are ignored.
			if (!"dataEnabled".equals(intent.getStringExtra("reason"))) {
				Runnable networkCheckTask = new NetworkCheckRunnable(this);
				activity.mUIHandler.post(networkCheckTask);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onBatteryChanged(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			int level = intent.getExtras().getInt("level");
			int scale = intent.getExtras().getInt("scale");
			if (activity.mVodPlayerView != null && scale >0) {
				// Example: level 80 and scale 100 give 80, which becomes 70; 1 to 19 become 20, 71
				// to 89 become 70, and 0, 20 to 70 and 90 upward stay as they are.
				int curPower = level*100/scale;
				if (curPower > 0 && curPower < 20) {
					curPower = 20;
				}
				if (curPower >= 90) {
					
				}
				else if (curPower <= 70) {
					
				}
				else {
					curPower = 70;
				}
				activity.mVodPlayerView.setPower(curPower);
			}
		}
	}

}
