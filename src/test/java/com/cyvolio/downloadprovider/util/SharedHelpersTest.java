package com.cyvolio.downloadprovider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.CallbackHandler;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

	@Test
	public void settingsWrittenByKeyReachTheDownloadCode() {
		ConfigManager config = ConfigManager.getInstance();
		assertTrue(config.isAutoInstall());
		config.put(ConfigManager.KEY_SPEED_LIMIT, Integer.valueOf(200));
		config.put(ConfigManager.KEY_AUTO_INSTALL, Boolean.FALSE);
		config.setString("userId", "42");
		assertEquals(200, config.getDownloadSpeedLimit());
		assertFalse(config.isAutoInstall());
		assertEquals("42", ConfigManager.getInstance().getString("userId"));
		// The engine reads the first-task flag straight from the preferences file.
		config.setFirstTaskCreated();
		assertFalse(BrothersApplication.appContext.getSharedPreferences("settingstate", 0)
				.getBoolean("name_first_create_task", true));
	}

	@Test
	public void callbackHandlerDeliversToEitherMethodName() {
		final List<String> got = new ArrayList<String>();
		new CallbackHandler(new com.cyvolio.downloadprovider.common.MessageCallback() {
			@Override
			public void handleMessage(Message msg) {
				got.add("handle " + msg.what);
			}
		}).sendEmptyMessage(1);
		new CallbackHandler(Looper.getMainLooper(), new com.cyvolio.downloadprovider.util.MessageCallback() {
			@Override
			public void onMessage(Message msg) {
				got.add("on " + msg.what);
			}
		}).sendEmptyMessage(2);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[handle 1, on 2]", got.toString());
	}

	@Test
	public void thunderLinkGivesBackTheWrappedFileName() {
		String link = ThunderLinkEncoder.encode("http://files.example/dir/movie.mp4");
		assertTrue(link.startsWith("thunder://"));
		assertEquals("movie.mp4", UrlUtil.getFileNameFromUrl(link));
	}
}
