/*
 * Stores one int per source in the vod_play_record preferences. savePlayRecord writes the source's
 * savedDuration, and getPlayPosition reads it back under the same key.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;

/**
 * Where each source was stopped, so a replay resumes there. Kept in preferences by the source's
 * url (the local path for a local file).
 */
final class PlayRecordManager {
	private static final PlayRecordManager instance = new PlayRecordManager();

	static PlayRecordManager getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return BrothersApplication.getInstance().getSharedPreferences("vod_play_record", Context.MODE_PRIVATE);
	}

	private static String key(PlaySource source) {
		// A source with no url and no usable local path gets the key "null", which all such
		// sources share.
		return source.isLocal && source.localPath != null ? source.localPath : String.valueOf(source.url);
	}

	static int getPlayPosition(PlaySource source) {
		// With nothing stored, the source's own savedDuration is returned; a null source gives 0.
		return source == null ? 0 : prefs().getInt(key(source), source.savedDuration);
	}

	static void savePlayRecord(PlaySource source, int playType) {
		if (source != null) {
			// apply writes to disk in the background, while later reads already see the new value.
			prefs().edit().putInt(key(source), source.savedDuration).apply();
		}
	}

	/** A local file does not buffer, so its plays show no loading circle. */
	static boolean isLoadingHidden(int playType) {
		return playType == 1;
	}
}
