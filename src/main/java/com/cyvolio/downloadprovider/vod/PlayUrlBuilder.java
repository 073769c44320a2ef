/*
 * prepare must run after ready and playFlags are set. It caches the server base, and until it has
 * run, buildPlayUrl returns null for local files.
 */
package com.cyvolio.downloadprovider.vod;

import com.cyvolio.downloadprovider.vod.protocol.PlaySource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the url the player opens. A local file goes through the media server the engine started
 * (playFlags holds its port once ready): http://127.0.0.1:port/<url-encoded path>. An online
 * source plays from its own url.
 */
final class PlayUrlBuilder {
	static int playFlags;
	static boolean ready;
	private static String serverBase;

	static void prepare() {
		serverBase = ready && playFlags > 0 ? "http://127.0.0.1:" + playFlags + "/" : null;
	}

	static String buildPlayUrl(PlaySource source) {
		if (source == null) {
			return null;
		}
		if (source.isLocal && source.localPath != null) {
			if (serverBase == null) {
				return null;
			}
			try {
				// The whole path is form-encoded, slashes included. With port 8080, "/sdcard/a
				// b.mp4" becomes the base followed by "%2Fsdcard%2Fa+b.mp4".
				return serverBase + URLEncoder.encode(source.localPath, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		// A local source without a path falls through to its url.
		return source.url;
	}
}
