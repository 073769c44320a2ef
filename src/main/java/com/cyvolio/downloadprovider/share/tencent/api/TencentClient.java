/*
 * Talks to Tencent Weibo through FormPoster. A static call fetches an app token, and an instance
 * posts text or a picture with that token, its oauth version and the client's address and position
 * fields. Once close is called, every later post throws IOException before any request is made.
 */
package com.cyvolio.downloadprovider.share.tencent.api;

import com.cyvolio.downloadprovider.share.FormPoster;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Tencent Weibo's open API (open.t.qq.example): an access token for the app, then a post, as text
 * or with a picture (multipart). Post answers are JSON {"ret","errcode","msg"}; ret 0 is done.
 */
public class TencentClient {
	static final String API = "http://open.t.qq.example";
	private final String oauthVersion;
	private boolean closed;

	public TencentClient(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	/** Signs the app in; the access token, or null when refused. */
	public static String requestToken(String appKey) throws Exception {
		String answer = FormPoster.post(API + "/cgi-bin/oauth2/access_token",
				new String[] {"client_id", appKey, "grant_type", "client_credentials"}, null);
		// optString with a null fallback gives null when access_token is missing; a body that is
		// not JSON throws instead.
		return new JSONObject(answer).optString("access_token", null);
	}

	public String add(String token, String format, String content, String clientIp, String jing, String wei,
			String syncflag) throws Exception {
		// Every value must be non-null, because FormPoster URL-encodes each one in form mode.
		return post(API + "/api/t/add", new String[] {"access_token", token, "oauth_version", oauthVersion,
				"format", format, "content", content, "clientip", clientIp, "jing", jing, "wei", wei,
				"syncflag", syncflag}, null);
	}

	public String addWithPicture(String token, String format, String content, String clientIp, String jing,
			String wei, String picPath, String syncflag) throws Exception {
		// Sends the same fields as add, but as multipart with the file at picPath as the pic part.
		return post(API + "/api/t/add_pic", new String[] {"access_token", token, "oauth_version", oauthVersion,
				"format", format, "content", content, "clientip", clientIp, "jing", jing, "wei", wei,
				"syncflag", syncflag}, picPath);
	}

	/** Ends this client; it posts no more. */
	public void close() {
		closed = true;
	}

	private String post(String url, String[] fields, String picPath) throws IOException {
		// Checked before each request; nothing resets the flag, so a closed client stays closed.
		if (closed) {
			throw new IOException("client closed");
		}
		return FormPoster.post(url, fields, picPath);
	}
}
