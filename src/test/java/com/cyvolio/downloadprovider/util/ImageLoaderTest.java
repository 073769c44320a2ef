/*
 * Checks ImageLoader and ImageLoader2 against the served images. A load reports to a main-looper
 * handler, a loaded image is then handed out at once from a cache both share, and a failed load is
 * reported only once.
 */
package com.cyvolio.downloadprovider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles the message once handleMessage returns.
			got.add(Message.obtain(msg));
		}
	};

	/**
	 * Polls up to 200 rounds of 50 ms, idling the main looper each round, then asserts the exact
	 * count.
	 */
	private void awaitMessages(int count) throws InterruptedException {
		for (int i = 0; i < 200 && got.size() < count; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, got.size());
	}

	@Test
	public void servedImageReachesTheHandlerWithTheCallersKeyAndIsThenCached() throws Exception {
		AppRunner.server();
		String url = "http://img.example/files/poster.png";
		ImageLoader.getInstance().loadBitmap(url, handler, "item-7", 3);
		awaitMessages(1);
		Message msg = got.get(0);
		assertEquals(1000, msg.what);
		assertEquals(0, msg.arg1);
		// arg2 carries back the 3 passed to loadBitmap, and the result's key carries back the
		// caller's item-7.
		assertEquals(3, msg.arg2);
		ImageResult result = (ImageResult) msg.obj;
		assertEquals("item-7", result.key);
		assertEquals(6, result.bitmap.getWidth());
		assertEquals(4, result.bitmap.getHeight());
		// The second name hands out the same image at once, without another load.
		assertSame(result.bitmap, ImageLoader2.getInstance().loadImage(url, handler, null, 0).bitmap);
		ShadowLooper.idleMainLooper();
		// The cached answer posts nothing, so the handler still holds a single message.
		assertEquals(1, got.size());
	}

	@Test
	public void failedLoadIsReportedOnceAndNotRetriedByLoadImage() throws Exception {
		AppRunner.server();
		String url = "http://img.example/files/missing.png";
		assertNull(ImageLoader2.getInstance().loadImage(url, handler, "k", 1).bitmap);
		awaitMessages(1);
		assertEquals(-1, got.get(0).arg1);
		assertNotNull(got.get(0).obj);
		// The second call returns no bitmap, and after 300 ms and an idle it has posted no second
		// message.
		assertNull(ImageLoader2.getInstance().loadImage(url, handler, "k", 1).bitmap);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, got.size());
	}
}
