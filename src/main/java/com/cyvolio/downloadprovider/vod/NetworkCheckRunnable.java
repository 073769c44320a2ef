/*
 * Runs the activity's checkNetworkEnvironmentPlaying, reaching the activity through the
 * NetworkBatteryReceiver that created it.
 */
package com.cyvolio.downloadprovider.vod;

final class NetworkCheckRunnable implements Runnable {

	NetworkCheckRunnable(NetworkBatteryReceiver receiver) {
		owner = receiver;
	}

	private final NetworkBatteryReceiver owner;

	public final void run() {
		owner.activity.checkNetworkEnvironmentPlaying();
	}

}
