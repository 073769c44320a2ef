package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the promotion servers and the push front, from stubs/data/promo/:
 * - m.promo-service.example/jobs/list.json: while promo.json's campaign runs (campaignRunning, set
 *   by -Dpromo.campaign=true or a test), its promotion type (hasPromotion, promotionType, title, detail, ...)
 *   and its promotion list; otherwise no promotion and an empty list;
 * - verify.m.promo-service.example/cgi-bin/get_member: the activation code of the device (peer id
 *   c, signed d = md5(c + b + "SIGN_SALT")), made once per device and kept; a bad sign gets status 1
 *   and no code;
 * - verify.example/cgi-bin/get_flow: the free high-speed flow, granted once per account (f) with
 *   promo.json's flowMB and an expiry flowDays ahead (c "0"); a second claim gets c "-2", no
 *   account or a bad sign d = md5(c + b + "SALT_PLACEHOLDER") gets c "-100";
 * - m.appcenter.example/v2/...: the benefit pages;
 * - pushfront.example/queryPushServer: the stub server's push broker, rtn 1 without a peer id.
 */
public final class PromoEndpoints {

	/** Whether promo.json's campaign runs: the setting promo.campaign=true (a start's -D), or a test. */
	public static volatile boolean campaignRunning = Boolean.getBoolean("promo.campaign");

	private static final Set<String> FLOW_CLAIMED = new HashSet<String>();
	private static final Map<String, String> CODES = new HashMap<String, String>();

	private PromoEndpoints() {
	}

	static void register(StubServer server) {
		server.route("m.promo-service.example", "/jobs/list.json", PromoEndpoints::promotions);
		server.route("verify.m.promo-service.example", "/cgi-bin/get_member", PromoEndpoints::code);
		server.route("verify.example", "/cgi-bin/get_flow", PromoEndpoints::flow);
		server.route("m.appcenter.example", "/v2/", PromoEndpoints::page);
		server.route("pushfront.example", "/queryPushServer", r -> pushFront(server, r));
	}

	private static JSONObject config() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(StubServer.data("promo/promo.json")), StandardCharsets.UTF_8));
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static String daysAhead(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static StubServer.Response promotions(StubServer.Request request) throws Exception {
		if (!campaignRunning || request.param("peerId") == null) {
			return StubServer.Response.json(new JSONObject().put("hasPromotion", false).put("list", new JSONArray()).toString());
		}
		JSONObject config = config();
		JSONObject out = new JSONObject(config.getJSONObject("campaign").toString());
		return StubServer.Response.json(out.put("hasPromotion", true).put("list", config.getJSONArray("list")).toString());
	}

	private static synchronized StubServer.Response code(StubServer.Request request) throws Exception {
		String peerId = request.param("c");
		JSONObject out = new JSONObject();
		if (peerId == null || !md5(peerId + request.param("b") + "SIGN_SALT").equals(request.param("d"))) {
			return StubServer.Response.json(out.put("d", 1).toString());
		}
		JSONObject config = config();
		String code = CODES.get(peerId);
		if (code == null) {
			code = md5("code" + peerId + CODES.size()).substring(0, 12).toUpperCase();
			CODES.put(peerId, code);
		}
		return StubServer.Response.json(out.put("a", code).put("b", "").put("c", daysAhead(config.getInt("codeDays")))
				.put("d", 0).put("e", config.getInt("codeType")).put("f", config.getString("codePrefix")).toString());
	}

	private static synchronized StubServer.Response flow(StubServer.Request request) throws Exception {
		String account = request.param("f");
		String deviceId = request.param("b");
		String cid = request.param("c");
		JSONObject out = new JSONObject();
		if (account == null || account.isEmpty() || cid == null
				|| !md5(cid + deviceId + "SALT_PLACEHOLDER").equals(request.param("d"))) {
			return StubServer.Response.json(out.put("c", "-100").toString());
		}
		if (!FLOW_CLAIMED.add(account)) {
			return StubServer.Response.json(out.put("c", "-2").toString());
		}
		JSONObject config = config();
		return StubServer.Response.json(out.put("c", "0").put("a", config.getInt("flowMB"))
				.put("b", daysAhead(config.getInt("flowDays"))).toString());
	}

	private static StubServer.Response page(StubServer.Request request) throws Exception {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		java.nio.file.Path file = StubServer.data("promo/" + name);
		if (!name.endsWith(".html") || !Files.exists(file)) {
			return StubServer.Response.error(404);
		}
		return new StubServer.Response(200, "text/html; charset=utf-8", Files.readAllBytes(file));
	}

	private static StubServer.Response pushFront(StubServer server, StubServer.Request request) throws Exception {
		JSONObject out = new JSONObject();
		if (request.param("peerId") == null) {
			return StubServer.Response.json(out.put("rtn", 1).put("msg", "no peer id").put("serverAddr", "").toString());
		}
		return StubServer.Response.json(out.put("rtn", 0).put("msg", "ok").put("serverAddr", server.brokerUri())
				.put("keepAlive", 300).toString());
	}
}
