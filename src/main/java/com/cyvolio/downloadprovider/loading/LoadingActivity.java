/*
 * A pass-through screen with no layout: onCreate builds a PlaySource from the intent extras, hands
 * it to VodPlayerActivity as a normal play, and closes at once.
 */
package com.cyvolio.downloadprovider.loading;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.vod.PlayParams;
import com.cyvolio.downloadprovider.vod.VodPlayerActivity;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;

/**
 * Entered from a push notification: opens the player on the "vod_url" extra (titled "vod_title")
 * and closes itself.
 */
public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("vod_url");
		// A missing or empty url opens nothing, and the title may be null.
		if (!TextUtils.isEmpty(url)) {
			PlaySource source = new PlaySource();
			source.url = url;
			source.title = getIntent().getStringExtra("vod_title");
			VodPlayerActivity.start(this, new PlayParams(source, PlayType.normal));
		}
		// Runs on both paths, so this screen never stays open.
		finish();
	}
}
