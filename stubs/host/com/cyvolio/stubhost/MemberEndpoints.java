package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the account sign-in server (login.member.example) that the account SDK stand-in
 * posts to: checks account and password against stubs/data/accounts.json and keeps the sessions it
 * hands out. A sign-in ends the sessions the account already held (the account signed in again on
 * another device). Login codes: 0 signed in, 2 wrong password, 3 no such account; info code 1 =
 * session not valid, 4 = session ended by a later sign-in. Its accounts carry no VIP rights and no
 * quotas. It also serves the login config list (i.login.example/login.xml, from
 * stubs/data/login.xml) and the register server (RegisterEndpoints).
 */
final class MemberEndpoints {

	private static final Map<String, JSONObject> SESSIONS = new ConcurrentHashMap<String, JSONObject>();
	/** Sessions a later sign-in of their account ended. */
	private static final Map<String, JSONObject> ENDED = new ConcurrentHashMap<String, JSONObject>();

	private MemberEndpoints() {
	}

	static void register(StubServer server) {
		server.route("login.member.example", "/login", MemberEndpoints::login);
		server.route("login.member.example", "/info", MemberEndpoints::info);
		server.route("i.login.example", "/login.xml", request -> StubServer.Response.text(200, "text/xml",
				new String(Files.readAllBytes(StubServer.data("login.xml")), StandardCharsets.UTF_8)));
		RegisterEndpoints.register(server);
		server.route("login.member.example", "/logout", request -> {
			SESSIONS.remove(String.valueOf(request.form().get("sessionid")));
			ENDED.remove(String.valueOf(request.form().get("sessionid")));
			return StubServer.Response.json("{\"errorCode\":0}");
		});
	}

	/** The account a session was handed out to, or null. */
	static JSONObject session(String session) {
		return session == null ? null : SESSIONS.get(session);
	}

	private static StubServer.Response login(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		JSONObject account = find(form.get("account"));
		JSONObject answer = new JSONObject();
		if (account == null) {
			answer.put("errorCode", 3);
		} else if (!account.getString("password").equals(form.get("password"))) {
			answer.put("errorCode", 2);
		} else {
			for (Map.Entry<String, JSONObject> held : SESSIONS.entrySet()) {
				if (held.getValue().getString("account").equals(account.getString("account"))) {
					SESSIONS.remove(held.getKey());
					ENDED.put(held.getKey(), held.getValue());
				}
			}
			String session = UUID.randomUUID().toString().replace("-", "");
			SESSIONS.put(session, account);
			answer = user(account, session);
		}
		return StubServer.Response.json(answer.toString());
	}

	private static StubServer.Response info(StubServer.Request request) throws Exception {
		String session = request.form().get("sessionid");
		JSONObject account = session == null ? null : SESSIONS.get(session);
		if (account == null) {
			return StubServer.Response.json("{\"errorCode\":" + (session != null && ENDED.containsKey(session) ? 4 : 1) + "}");
		}
		return StubServer.Response.json(user(account, session).toString());
	}

	private static JSONObject user(JSONObject account, String session) throws Exception {
		return new JSONObject().put("errorCode", 0).put("UserID", account.getLong("UserID"))
				.put("SessionID", session).put("NickName", account.optString("NickName"));
	}

	static JSONObject find(String name) throws Exception {
		JSONArray accounts = new JSONArray(
				new String(Files.readAllBytes(StubServer.data("accounts.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			if (account.getString("account").equals(name)) {
				return account;
			}
		}
		return RegisterEndpoints.find(name);
	}
}
