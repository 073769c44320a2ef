/*
 * Builds billing request URLs from the server address, the user id and the amounts, and sends each
 * one as an HttpRequest on a new thread. The response callback retries once on errorCode -1 when
 * retry is on. It then turns the body into a bean by request type through parse and posts bean,
 * type and state to the listener through the activity's runOnUiThread. The price, upgrade and
 * order calls differ only in type and URL, and all of them share send.
 */
package com.cyvolio.downloadprovider.member.pay.net;

import android.app.Activity;

import com.cyvolio.downloadprovider.member.pay.config.PayConfig;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The billing client: price lists, the upgrade offer and orders by wallet client, wap and credit
 * card. Each request runs on its own thread; the answer goes to the listener on the activity's
 * main thread (none when the listener or the activity is gone). Request types: 0 VIP prices,
 * 8 diamond prices, 3 upgrade offer, orders 1/4 client, 2/5 wap, 6/7 credit (by months / by days).
 * A VIP price list also sets PayConfig's price.
 */
public class PaymentTask {

	static final String SERVER = "http://pay.member.example";

	/** A request that could not reach the server is sent once more. */
	private final boolean retry;

	public PaymentTask() {
		this(false);
	}

	public PaymentTask(boolean retry) {
		this.retry = retry;
	}

	/** The web pay page of an order by months. */
	public static String buildOrderUrl(String userId, int payMethod, int monthNum) {
		// Values go in as given: user "42", method 1 and 3 months give
		// SERVER/web/order?userid=42&method=1&months=3.
		return SERVER + "/web/order?userid=" + userId + "&method=" + payMethod + "&months=" + monthNum;
	}

	/** The web pay page of an upgrade order by days. */
	public static String buildOrderUrl(String userId, int payMethod, int days, int bonusDays) {
		return SERVER + "/web/order?userid=" + userId + "&method=" + payMethod + "&days=" + days
				+ "&bonus=" + bonusDays;
	}

	public void payByClient(String userId, int monthNum, PayStateListener listener, Activity activity) {
		order(1, "client", userId, "&months=" + monthNum, listener, activity);
	}

	public void payByClient(String userId, int days, int bonusDays, PayStateListener listener, Activity activity) {
		order(4, "client", userId, "&days=" + days + "&bonus=" + bonusDays, listener, activity);
	}

	public void payByWap(String userId, int monthNum, PayStateListener listener, Activity activity) {
		order(2, "wap", userId, "&months=" + monthNum, listener, activity);
	}

	public void payByWap(String userId, int days, int bonusDays, PayStateListener listener, Activity activity) {
		order(5, "wap", userId, "&days=" + days + "&bonus=" + bonusDays, listener, activity);
	}

	public void payByCredit(String userId, int monthNum, PayStateListener listener, Activity activity) {
		order(6, "credit", userId, "&months=" + monthNum, listener, activity);
	}

	public void payByCredit(String userId, int days, int bonusDays, PayStateListener listener, Activity activity) {
		order(7, "credit", userId, "&days=" + days + "&bonus=" + bonusDays, listener, activity);
	}

	public void requestVipPrices(String userId, PayStateListener listener, Activity activity) {
		send(0, SERVER + "/prices?kind=vip&userid=" + userId, listener, activity);
	}

	public void requestDiamondPrices(String userId, PayStateListener listener, Activity activity) {
		send(8, SERVER + "/prices?kind=diamond&userid=" + userId, listener, activity);
	}

	public void requestUpdateInfo(String userId, PayStateListener listener, Activity activity) {
		send(3, SERVER + "/upgrade?userid=" + userId, listener, activity);
	}

	private void order(int type, String way, String userId, String amount, PayStateListener listener,
			Activity activity) {
		// For example, payByWap("42", 6, ...) sends type 2 to
		// SERVER/order?way=wap&userid=42&months=6. amount must begin with '&' because it is
		// appended right after the user id.
		send(type, SERVER + "/order?way=" + way + "&userid=" + userId + amount, listener, activity);
	}

	private void send(final int type, String url, final PayStateListener listener, final Activity activity) {
		final HttpRequest request = new HttpRequest(url);
		request.setCallback(new ResponseCallback() {
			// Belongs to one request, since send makes a new callback each time, and limits that
			// request to one extra attempt.
			private boolean retried;

			@Override
			public void onResponse(int errorCode, Object result, Map<String, List<String>> headers,
					HttpRequest req) {
				// errorCode -1 is the only code retried and the only one reported as a timeout
				// (state 2). The retry runs the same request again from inside this callback, and
				// its answer comes back here with retried already set.
				if (errorCode == -1 && retry && !retried) {
					retried = true;
					req.run();
					return;
				}
				Object bean = null;
				// Any other nonzero code gives state 1 with a null bean.
				int state = errorCode == -1 ? 2 : 1;
				if (errorCode == 0) {
					try {
						// The body must be a UTF-8 JSON object in a byte array. A different result
						// type, bad JSON or a missing code lands in the catch as state 1, with
						// bean still null.
						bean = parse(type, new JSONObject(new String((byte[]) result, StandardCharsets.UTF_8)));
						state = 0;
					} catch (Exception e) {
						state = 1;
					}
				}
				deliver(listener, activity, bean, type, state);
			}
		});
		new Thread(request, "payment").start();
	}

	private static void deliver(final PayStateListener listener, Activity activity, final Object bean,
			final int type, final int state) {
		// With no listener or no activity, the answer is dropped and nothing else is told.
		if (listener == null || activity == null) {
			return;
		}
		// Posted to the main thread; when the caller is already on it, runOnUiThread runs the code
		// at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onPayStateChanged(bean, type, state);
			}
		});
	}

	static Object parse(int type, JSONObject json) throws Exception {
		if (type == 0 || type == 8) {
			PriceInfo info = new PriceInfo();
			info.code = json.getInt("code");
			info.promotionFlag = json.optInt("promotion");
			JSONArray prices = json.optJSONArray("prices");
			// A missing prices array gives an empty array rather than null.
			info.prices = new double[prices == null ? 0 : prices.length()];
			for (int i = 0; i < info.prices.length; i++) {
				info.prices[i] = prices.getDouble(i);
			}
			// the buy dialog's price a month is the one-month VIP price
			if (type == 0 && info.code == 0 && info.prices.length > 0) {
				// The cast drops the fraction, so a first price of 9.9 sets 9.
				PayConfig.getInstance().originalPrice = (int) info.prices[0];
			}
			return info;
		}
		if (type == 3) {
			UpdateInfo info = new UpdateInfo();
			// Missing optional numbers become 0; only code is required.
			info.code = json.getInt("code");
			info.days = json.optInt("days");
			info.money = json.optDouble("money", 0);
			info.promotionFlag = json.optInt("promotion");
			info.vipDays = json.optInt("vip_days");
			info.vipPrice = json.optDouble("vip_price", 0);
			info.normalDays = json.optInt("normal_days");
			info.normalPrice = json.optDouble("normal_price", 0);
			return info;
		}
		// Every type other than 0, 8 and 3 is read as an order answer.
		PayResult payResult = new PayResult();
		payResult.code = json.getInt("code");
		payResult.message = json.optString("message");
		// The null default keeps an absent orderinfo null rather than an empty string.
		payResult.orderInfo = json.optString("orderinfo", null);
		return payResult;
	}
}
