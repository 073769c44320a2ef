/*
 * Parses one register answer into itself, keeping its action next to the server's result and text.
 */
package com.cyvolio.downloadprovider.member.register.service;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a register server answer {"result": code, "msg": text} for one action: 0 account check,
 * 1 verify code, 2 bind check, 3 register. Its action picks the screen's message (900 + action).
 */
public final class RegisterCallback extends JsonResponseParser {
	public final int action;
	public int result = -1;
	public String message;

	public RegisterCallback(int action) {
		this.action = action;
	}

	@Override
	public Object parse(JSONObject json) throws JSONException {
		// getInt throws when result is missing, leaving result at -1 and message null; msg alone
		// may be absent, and then it reads as empty.
		result = json.getInt("result");
		message = json.optString("msg", "");
		return this;
	}
}
