// Stands in for the call side of the account SDK (com.cyvolio.common.member), which no registry
// serves: a plain sign-in client. It posts the account and password to the sign-in server
// (login.member.example, reached through the JVM proxy setting), keeps the session it gets back,
// and answers every attached XLOnUserListener on the main thread. It grants no VIP rights.
package com.cyvolio.common.member;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XLUserUtil {

	/** The code a callback gets when the server could not be reached or answered badly. */
	public static final int ERROR_NETWORK = -2;
	/** The server ended the session: the account signed in on another device. */
	public static final int ERROR_SIGNED_IN_ELSEWHERE = 4;

	private static final String SERVER = "http://login.member.example/";

	private static XLUserUtil instance;

	private final List<XLOnUserListener> listeners = new CopyOnWriteArrayList<XLOnUserListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile XLUserInfo current;

	private XLUserUtil() {
	}

	public static synchronized XLUserUtil getInstance() {
		if (instance == null) {
			instance = new XLUserUtil();
		}
		return instance;
	}

	public void attachListener(XLOnUserListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Signs in; onUserLogin gets 0, 2 (wrong password), 3 (no such account) or ERROR_NETWORK. */
	public void userLogin(final String account, final String password, final Object userData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				XLUserInfo info = new XLUserInfo();
				try {
					JSONObject json = post("login", "account=" + URLEncoder.encode(account, "UTF-8") + "&password="
							+ URLEncoder.encode(password, "UTF-8"));
					code = json.getInt("errorCode");
					if (code == 0) {
						fill(info, json);
						current = info;
					}
				} catch (Exception e) {
					code = ERROR_NETWORK;
				}
				final int result = code;
				final XLUserInfo answer = info;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (XLOnUserListener l : listeners) {
							l.onUserLogin(result, answer, userData, account);
						}
					}
				});
			}
		}, "member-login").start();
	}

	/** Ends the session here at once and tells the server; onUserLogout gets 0. */
	public void userLogout(final Object userData) {
		final XLUserInfo info = current;
		current = null;
		if (info != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						post("logout", "sessionid=" + URLEncoder.encode(info.getStringValue(XLUserInfo.USERINFOKEY.SessionID), "UTF-8"));
					} catch (Exception e) {
						// the server forgets the session on its own
					}
				}
			}, "member-logout").start();
		}
		for (XLOnUserListener l : listeners) {
			l.onUserLogout(0, info, userData);
		}
	}

	/**
	 * Asks the server for the signed-in user's record and quotas: onUserInfoCatched gets 0, 1 (session
	 * no longer valid) or ERROR_NETWORK; on 0 the quota callbacks follow. When the server ended the
	 * session held here (ERROR_SIGNED_IN_ELSEWHERE), the session is dropped and onUserLogout gets
	 * that code instead.
	 */
	public void userGetInfo(final Object userData) {
		final XLUserInfo info = current;
		if (info == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				final xl_hspeed_capacity hspeed = new xl_hspeed_capacity();
				final xl_lixian_capacity lixian = new xl_lixian_capacity();
				try {
					JSONObject json = post("info", "sessionid="
							+ URLEncoder.encode(info.getStringValue(XLUserInfo.USERINFOKEY.SessionID), "UTF-8"));
					code = json.getInt("errorCode");
					if (code == 0) {
						fill(info, json);
						hspeed.total_capacity = json.optLong("hspeed_total");
						hspeed.used_capacity = json.optLong("hspeed_used");
						lixian.total_capacity = json.optLong("lixian_total");
						lixian.used_capacity = json.optLong("lixian_used");
					}
				} catch (Exception e) {
					code = ERROR_NETWORK;
				}
				final int result = code;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == ERROR_SIGNED_IN_ELSEWHERE) {
							if (current == info) {
								current = null;
								for (XLOnUserListener l : listeners) {
									l.onUserLogout(result, info, userData);
								}
							}
							return;
						}
						List<XLUserInfo.USERINFOKEY> keys = new ArrayList<XLUserInfo.USERINFOKEY>(
								Arrays.asList(XLUserInfo.USERINFOKEY.values()));
						for (XLOnUserListener l : listeners) {
							l.onUserInfoCatched(result, keys, info, userData);
							if (result == 0) {
								l.onHighSpeedCatched(0, info, hspeed, userData);
								l.onLixianCatched(0, info, lixian, userData);
							}
						}
					}
				});
			}
		}, "member-info").start();
	}

	private static void fill(XLUserInfo info, JSONObject json) {
		for (XLUserInfo.USERINFOKEY key : XLUserInfo.USERINFOKEY.values()) {
			if (json.has(key.name())) {
				info.setValue(key, json.opt(key.name()));
			}
		}
	}

	private static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return new JSONObject(buf.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
