/*
 * Builds GET requests to the register server and routes each answer to the screen as message 900 +
 * action. The code and register requests run on a plain thread and come back through
 * callbackHandler on the main looper. The account check runs on a RegisterCheckTask, which calls
 * forward itself, so every path ends in forward.
 */
package com.cyvolio.downloadprovider.member.register.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.pad.R;

/**
 * Talks to the register server (api2.account.example/register) for the register screen: account
 * check, verify code, bind check and register. Each answer reaches the screen's handler as message
 * 900 + action, with arg1 = the server's result (0 = success) and obj = its text.
 */
public final class RegisterManager {
	private static final String URL = "http://api2.account.example/register?m=";
	private final Context context;
	private final Handler screenHandler;
	/** The account of the last request, checked again by RegisterCheckTask. */
	String account;
	/**
	 * Volatile because RegisterCheckTask sets and clears it on its own thread while checkAccount
	 * reads it on the caller's thread.
	 */
	public volatile boolean checkRunning;
	/** Gets each finished request (net.http.HttpRequest.setHandler) and passes its answer on. */
	public final Handler callbackHandler;

	public RegisterManager(Context context, Handler screenHandler) {
		// Only the application context is kept; it is used to look up the network error text.
		this.context = context.getApplicationContext();
		this.screenHandler = screenHandler;
		this.callbackHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message carries the finished request in obj and its error code in arg1.
				forward((HttpRequest) msg.obj, msg.arg1, RegisterManager.this.screenHandler);
			}
		};
	}

	/** Asks the server for a verify code (sent by SMS to a mobile number; none for a mail account). */
	public void sendSmsCode(String account) {
		this.account = account;
		start("sendCode", "account=" + encode(account), 1);
	}

	public void register(String account, String password, String name, String code) {
		this.account = account;
		start("register", "account=" + encode(account) + "&password=" + encode(password) + "&name=" + encode(name)
				+ "&code=" + encode(code), 3);
	}

	/** Checks the account on a RegisterCheckTask unless one is running. */
	public void checkAccount(String account) {
		this.account = account;
		// A tap while a check is running only updates the account; no second task starts, and the
		// running task keeps its own copy of the account.
		if (!checkRunning)
			new RegisterCheckTask(this, screenHandler).start();
	}

	HttpRequest buildRequest(String method, String query, RegisterCallback callback) {
		// The method fills the m parameter and the already encoded query follows after &.
		return new HttpRequest(URL + method + "&" + query, "GET", null, callback);
	}

	private void start(String method, String query, int action) {
		HttpRequest request = buildRequest(method, query, new RegisterCallback(action));
		request.setHandler(callbackHandler);
		// The request runs on a new thread and, through setHandler, reports to callbackHandler
		// when it is done.
		new Thread(request).start();
	}

	/** A request that failed (errorCode != 0) reaches the screen as the network error. */
	void forward(HttpRequest request, int errorCode, Handler handler) {
		RegisterCallback callback = (RegisterCallback) request.parser;
		// A register answer with result 0 reaches the screen as what 903, arg1 0 and obj the
		// server's text; on failure the what stays the same, so the screen can still tell the
		// actions apart.
		if (errorCode == 0)
			handler.obtainMessage(900 + callback.action, callback.result, 0, callback.message).sendToTarget();
		else
			handler.obtainMessage(900 + callback.action, -1, 0, context.getString(R.string.register_error_network)).sendToTarget();
	}

	static String encode(String value) {
		// A null value is sent as an empty parameter, for example account= with nothing after it.
		return Uri.encode(value == null ? "" : value);
	}
}
