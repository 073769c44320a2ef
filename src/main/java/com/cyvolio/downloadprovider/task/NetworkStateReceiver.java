/*
 * On each broadcast, reads network availability again and passes it to the fragment; the intent's
 * extras are not read.
 */
package com.cyvolio.downloadprovider.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvolio.downloadprovider.display.NetworkUtil;

/**
 * Connectivity changes for the download list: the net-disable tip follows the network.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	final DownloadListFragment fragment;

	NetworkStateReceiver(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updateNetworkOrSDCardState(NetworkUtil.isNetworkAvailable(context), true, false, false);
	}
}
