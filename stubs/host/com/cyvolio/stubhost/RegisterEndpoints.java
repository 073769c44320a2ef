package com.cyvolio.stubhost;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the account register server (api2.account.example/register?m=...): m=check and
 * m=checkBind tell whether an account is free, m=sendCode "texts" a 6-digit code to a mobile
 * number (kept in an outbox a test can read; a mail account needs none), m=register creates the
 * account, which the sign-in stand-in (MemberEndpoints) then accepts. Answers {"result", "msg"}.
 */
public final class RegisterEndpoints {

	static final String TAKEN = "该帐号已被注册";
	private static final Map<String, JSONObject> REGISTERED = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, String> OUTBOX = new ConcurrentHashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private RegisterEndpoints() {
	}

	static void register(StubServer server) {
		server.route("api2.account.example", "/register", RegisterEndpoints::handle);
	}

	/** The last code "texted" to a mobile number, or null. */
	public static String sentCode(String account) {
		return OUTBOX.get(account);
	}

	/** A registered account as MemberEndpoints reads accounts.json rows, or null. */
	static JSONObject find(String account) {
		return account == null ? null : REGISTERED.get(account);
	}

	private static StubServer.Response handle(StubServer.Request request) throws Exception {
		String method = request.param("m");
		String account = request.param("account");
		boolean mobile = account != null && account.matches("^1[0-9]{10}$");
		boolean taken = account == null || MemberEndpoints.find(account) != null;
		int result = 0;
		String msg = "ok";
		if ("check".equals(method) || "checkBind".equals(method)) {
			if (taken) {
				result = 1;
				msg = TAKEN;
			}
		} else if ("sendCode".equals(method)) {
			if (mobile) {
				OUTBOX.put(account, String.format("%06d", RANDOM.nextInt(1000000)));
			}
		} else if ("register".equals(method)) {
			String password = request.param("password");
			if (taken) {
				result = 1;
				msg = TAKEN;
			} else if (mobile && !String.valueOf(request.param("code")).equals(OUTBOX.get(account))) {
				result = 2;
				msg = "验证码错误";
			} else if (password == null || password.length() < 6) {
				result = 3;
				msg = "参数错误";
			} else {
				OUTBOX.remove(account);
				REGISTERED.put(account, new JSONObject().put("account", account).put("password", password)
						.put("UserID", 200000 + REGISTERED.size() + 1).put("NickName", request.param("name")));
			}
		} else {
			return StubServer.Response.error(404);
		}
		return StubServer.Response.json(new JSONObject().put("result", result).put("msg", msg).toString());
	}
}
