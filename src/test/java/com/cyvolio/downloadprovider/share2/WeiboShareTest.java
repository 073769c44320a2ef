package com.cyvolio.downloadprovider.share2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.stubhost.ShareEndpoints;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	private interface Check {
		boolean done();
	}

	private static void waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 500 && !check.done(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(check.done());
	}

	/** The task detail's Sina share: its text and QR picture reach the service; over 140 characters is refused. */
	@Test
	public void taskShareIsPostedWithPictureAndLongTextIsRefused() throws Exception {
		Activity launcher = AppRunner.launch();
		File picture = new File(SharePathUtil.getQrcodePath());
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 60, out);
		out.close();
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("head", "@exampleapp");
		values.put("filename", "holiday.mkv");
		values.put("taskhispeed", "2.5MB/s");
		WeiboShareHelper.share(launcher, 9, picture.getPath(), values, "sharetask", true);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, intent).setup().get();
		String text = screen.inputEdit.getText().toString();
		assertTrue(text, text.contains("holiday.mkv") && text.contains("2.5MB/s"));
		assertEquals(String.valueOf(140 - text.length()), ((TextView) screen.numberView).getText().toString());
		int before = ShareEndpoints.POSTS.size();
		screen.loginButton.performClick();
		waitFor(() -> ShareEndpoints.POSTS.size() == before + 1);
		ShareEndpoints.Post post = ShareEndpoints.POSTS.get(before);
		assertEquals("sina", post.service);
		assertEquals(text, post.text);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), post.picture);
		waitFor(() -> screen.getString(R.string.share_send_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(screen.getString(R.string.share_send), screen.loginButton.getText().toString());

		screen.inputEdit.setText(text + "x".repeat(141 - text.length()));
		assertEquals("-1", screen.numberView.getText().toString());
		screen.loginButton.performClick();
		assertEquals(screen.getString(R.string.share_text_too_long), ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(before + 1, ShareEndpoints.POSTS.size());
	}
}
