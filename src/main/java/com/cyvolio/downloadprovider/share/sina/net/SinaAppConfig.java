/*
 * Keeps a token with its secret and turns a relative lifetime into an absolute expiry time.
 */
package com.cyvolio.downloadprovider.share.sina.net;

/**
 * A Sina Weibo access token with the app secret it goes with.
 */
public class SinaAppConfig {
	public String token;
	private final String secret;
	/** When the token runs out, in ms since the epoch; 0 if not known. */
	public long expiresAt;

	public SinaAppConfig(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** expiresIn: seconds from now, as the service sends it. */
	public void setExpiresIn(String expiresIn) {
		// Null, empty or "0" leaves expiresAt as it was; "3600" sets it to now plus 3600000 ms. A
		// non-numeric value throws NumberFormatException.
		if (expiresIn != null && expiresIn.length() > 0 && !"0".equals(expiresIn)) {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
	}

	public String getSecret() {
		return secret;
	}
}
