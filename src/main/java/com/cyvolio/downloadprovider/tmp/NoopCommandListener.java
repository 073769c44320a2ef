/*
 * Implements the command-and-script listener with empty bodies, so requests and responses on the
 * registered command channel are accepted and ignored.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.thundermp.CommandChannel;

final class NoopCommandListener implements
		CommandChannel.CommandAndScriptListener {
	@Override
	public void commandReq(int command, String data) {
	}

	@Override
	public void commandResp(int command, String data) {
	}

	@Override
	public void scriptReq(String data) {
	}

	@Override
	public void scriptResp(int retCode, String data) {
	}
}
