package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the billing server (pay.member.example): lists the prices of stubs/data/pay_prices.json,
 * takes orders and keeps them, and pays none of them: no order ever becomes paid, so there is no
 * VIP order to upgrade and the web pay page ends unpaid. Activation codes: it has issued none.
 */
final class PayEndpoints {

	private static final String HOST = "pay.member.example";
	private static final AtomicLong NEXT_ORDER = new AtomicLong(1000);
	/** Taken orders: id, user, way, months or days, fee, paid (always false). */
	private static final List<JSONObject> ORDERS = new CopyOnWriteArrayList<JSONObject>();

	private PayEndpoints() {
	}

	static void register(StubServer server) {
		server.route(HOST, "/prices", PayEndpoints::prices);
		server.route(HOST, "/upgrade", PayEndpoints::upgrade);
		server.route(HOST, "/order", PayEndpoints::order);
		server.route(HOST, "/web/order", PayEndpoints::webOrder);
		server.route(HOST, "/web/status", request -> html("<p>" + ("paid".equals(request.param("status"))
				? "已支付" : "订单未支付") + "</p>"));
		server.route(HOST, "/activate", PayEndpoints::activate);
	}

	private static JSONArray prices(String kind) throws Exception {
		JSONObject all = new JSONObject(
				new String(Files.readAllBytes(StubServer.data("pay_prices.json")), StandardCharsets.UTF_8));
		return kind == null ? null : all.optJSONArray(kind);
	}

	private static StubServer.Response prices(StubServer.Request request) throws Exception {
		JSONArray prices = prices(request.param("kind"));
		if (prices == null) {
			return StubServer.Response.json("{\"code\":1}");
		}
		return StubServer.Response.json(new JSONObject().put("code", 0).put("prices", prices)
				.put("promotion", 0).toString());
	}

	private static StubServer.Response upgrade(StubServer.Request request) throws Exception {
		for (JSONObject order : ORDERS) {
			if (order.getString("user").equals(request.param("userid")) && order.getBoolean("paid")) {
				return StubServer.Response.json(new JSONObject().put("code", 0).put("days", order.getInt("days"))
						.put("money", order.getDouble("fee")).toString());
			}
		}
		return StubServer.Response.json("{\"code\":1,\"message\":\"no upgradable order\"}");
	}

	private static StubServer.Response order(StubServer.Request request) throws Exception {
		String user = request.param("userid");
		String way = request.param("way");
		int months = parse(request.param("months"));
		int days = request.param("days") == null ? months * 31 : parse(request.param("days")) + parse(request.param("bonus"));
		JSONArray prices = prices("vip");
		if (user == null || parse(user) <= 0) {
			return StubServer.Response.json("{\"code\":3,\"message\":\"请先登录\"}");
		}
		if (days <= 0 || months > prices.length() || !("client".equals(way) || "wap".equals(way) || "credit".equals(way))) {
			return StubServer.Response.json("{\"code\":2,\"message\":\"订单参数错误\"}");
		}
		double fee = months > 0 ? prices.getDouble(months - 1) : Math.round(days * prices.getDouble(0) / 31 * 100) / 100.0;
		long id = NEXT_ORDER.incrementAndGet();
		ORDERS.add(new JSONObject().put("id", id).put("user", user).put("way", way).put("days", days)
				.put("fee", fee).put("paid", false));
		String subject = months > 0 ? "白金会员" + months + "个月" : "白金会员升级" + days + "天";
		String info = "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + fee + "\"";
		return StubServer.Response.json(new JSONObject().put("code", 0).put("orderid", id).put("orderinfo", info).toString());
	}

	private static StubServer.Response webOrder(StubServer.Request request) throws Exception {
		JSONObject last = null;
		for (JSONObject order : ORDERS) {
			if (order.getString("user").equals(request.param("userid"))) {
				last = order;
			}
		}
		if (last == null) {
			return html("<p>没有订单</p><a href=\"/web/status?status=none\">返回</a>");
		}
		return html("<p>订单 " + last.getLong("id") + "：" + last.getDouble("fee") + " 元，未支付</p>"
				+ "<a href=\"/web/status?status=unpaid&order=" + last.getLong("id") + "\">返回</a>");
	}

	private static StubServer.Response activate(StubServer.Request request) throws Exception {
		String code = request.param("code");
		String message = code == null || code.isEmpty() ? "请输入激活码" : "激活码无效";
		return StubServer.Response.json(new JSONObject().put("code", 1).put("message", message).toString());
	}

	private static StubServer.Response html(String body) {
		return StubServer.Response.text(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
	}

	private static int parse(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
