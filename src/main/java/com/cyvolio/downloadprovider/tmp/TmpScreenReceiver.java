/*
 * On each intent delivered to it, runs the base handling and then checks the transfer folders for
 * newly arrived files.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.Intent;

import com.cyvolio.downloadprovider.util.IntentCallbacks;

final class TmpScreenReceiver extends IntentCallbacks {

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		TmpServerManager.notifyIfNewFiles();
	}

}
