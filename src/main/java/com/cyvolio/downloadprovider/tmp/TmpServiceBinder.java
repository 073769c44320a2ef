/*
 * Adapts the service factory interface: the callback is stored in the static TMPService.callback
 * and connection requests go to TmpServerManager.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.downloadprovider.aidl.TransferServiceCallback;
import com.cyvolio.downloadprovider.aidl.TransferServiceFactory;

final class TmpServiceBinder extends TransferServiceFactory {
	@Override
	public void setCallback(TransferServiceCallback callback) {
		TMPService.callback = callback;
	}

	@Override
	public void connectToPc(String ip, int port) {
		// The cast keeps only the low 16 bits as a signed value, so port 50000 arrives as -15536.
		TmpServerManager.connectToPc(ip, (short) port);
	}
}
