/*
 * Runs the account-check request synchronously on this thread and forwards the outcome straight to
 * the screen handler, without going through the manager's callbackHandler.
 */
package com.cyvolio.downloadprovider.member.register.service;

import android.os.Handler;

import com.cyvolio.downloadprovider.net.http.HttpRequest;

/**
 * Checks on its own thread whether the account on the register form can still be registered and
 * posts the answer to the screen as message 900; checkRunning is set while it runs.
 */
public final class RegisterCheckTask extends Thread {
	final RegisterManager manager;
	final Handler handler;
	final String account;

	public RegisterCheckTask(RegisterManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
		// The account is copied now, so a later checkAccount that changes manager.account does not
		// alter this request.
		this.account = manager.account;
	}

	@Override
	public void run() {
		manager.checkRunning = true;
		try {
			RegisterCallback callback = new RegisterCallback(0);
			HttpRequest request = manager.buildRequest("check", "account=" + RegisterManager.encode(account), callback);
			request.run();
			// Success needs both no parser error and a parsed result; result stays -1 when parsing
			// never ran, and that case forwards as the network error.
			manager.forward(request, request.parser.errorCode == 0 && callback.result >= 0 ? 0 : -1, handler);
		} finally {
			manager.checkRunning = false;
		}
	}
}
