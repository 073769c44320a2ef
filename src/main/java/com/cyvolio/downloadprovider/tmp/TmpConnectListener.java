/*
 * Forwards connection events from the socket server to TMPService as fixed numeric codes: one code
 * on every successful connection, another only when a session closes with state 0. Any other close
 * state is dropped.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.thundermp.ConnectSession;
import com.cyvolio.thundermp.TMPSocketServer;

final class TmpConnectListener implements TMPSocketServer.ConnListener {
	
	@Override
	public void connectClose(int conn_state) {
		switch (conn_state) {
		case 0:
			TMPService.notifyConnectState(22224);
			break;
		default:
			break;
		}
	}

	@Override
	public void connectSuccess(ConnectSession session) {
		TMPService.notifyConnectState(22223);
	}
}
