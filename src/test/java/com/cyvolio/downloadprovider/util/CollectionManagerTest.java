/*
 * Tests four managers named CollectionManager from different packages against the served pages.
 * util.crack's turns an episode page into a play address; util.collect's cancels by tag;
 * util.collection's reads an album page into addresses; util.offline's gives a play address for a
 * resource. Every callback appends its arguments to got, and await drives the main looper until
 * the expected count is reached.
 */
package com.cyvolio.downloadprovider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.util.collection.TaskCallbackAdapter;
import com.cyvolio.downloadprovider.util.crack.CollectionManager;
import com.cyvolio.downloadprovider.util.crack.CrackCallback;
import com.cyvolio.downloadprovider.util.crack.DownloadRequest;

@RunWith(RobolectricTestRunner.class)
public class CollectionManagerTest {
	/**
	 * Shared by every callback in a test; each entry keeps one callback's arguments, in call
	 * order.
	 */
	private final List<Object[]> got = new ArrayList<Object[]>();

	private void await(int count) throws InterruptedException {
		// Polls at most 200 times with 50 ms sleeps, about 10 seconds in all, idling the main
		// looper each time so results posted to it are delivered; the final assert fails if fewer
		// arrived.
		for (int i = 0; i < 200 && got.size() < count; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, got.size());
	}

	private final CrackCallback crackCallback = new CrackCallback() {
		@Override
		public void onCrackResult(int errorCode, DownloadRequest request, String playUrl) {
			got.add(new Object[] {errorCode, request, playUrl});
		}
	};

	private static DownloadRequest episode(String url) {
		DownloadRequest request = new DownloadRequest();
		request.url = url;
		return request;
	}

	@Test
	public void episodePageResolvesToItsPlayUrlAndUnknownPagesFail() throws Exception {
		// Called for its effect of making the served pages available before any request is made.
		AppRunner.server();
		DownloadRequest request = episode("http://video.site.example/show/1002.html");
		CollectionManager.getInstance().requestCrack(new Object(), RuntimeEnvironment.getApplication(), request, crackCallback);
		await(1);
		// A known episode answers 0, with the same request object and its play address; the 404
		// page below answers a non-zero code and no address.
		assertEquals(0, got.get(0)[0]);
		assertSame(request, got.get(0)[1]);
		assertEquals("http://dl.example/files/sample.bin?ep=2", got.get(0)[2]);

		CollectionManager.getInstance().requestCrack(new Object(), RuntimeEnvironment.getApplication(),
				episode("http://video.site.example/show/404.html"), crackCallback);
		await(2);
		assertNotEquals(0, got.get(1)[0]);
		assertNull(got.get(1)[2]);
	}

	@Test
	public void cancelledRequestIsNotAnswered() throws Exception {
		AppRunner.server();
		Object tag = new Object();
		CollectionManager.getInstance().requestCrack(tag, RuntimeEnvironment.getApplication(),
				episode("http://video.site.example/show/1001.html"), crackCallback);
		// The cancel goes to util.collect's manager with the same tag, and the test expects it to
		// stop the answer to the request made through util.crack's.
		com.cyvolio.downloadprovider.util.collect.CollectionManager.getInstance().cancel(tag);
		// Half a second of sleep plus a looper idle give a late answer the chance to arrive before
		// the test asserts that none did.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(got.isEmpty());
	}

	@Test
	public void pageDownloadGivesItsAddressesOneALine() throws Exception {
		AppRunner.server();
		com.cyvolio.downloadprovider.util.collection.DownloadRequest request = new com.cyvolio.downloadprovider.util.collection.DownloadRequest();
		request.url = "http://video.site.example/album/20.html";
		request.refUrl = "http://video.site.example/";
		com.cyvolio.downloadprovider.util.collection.CollectionManager.getInstance().addDownload(new Object(),
				RuntimeEnvironment.getApplication(), request, new TaskCallbackAdapter() {
					@Override
					public void onDownloadResult(int status, String id, String name, String url, String refUrl, String desc) {
						got.add(new Object[] {status, name, refUrl, desc});
					}
				});
		await(1);
		assertEquals(0, got.get(0)[0]);
		assertEquals("Sample album", got.get(0)[1]);
		assertEquals("http://video.site.example/", got.get(0)[2]);
		// The album's addresses come back in desc, one per line joined by a newline, together with
		// the page's name and the refUrl given.
		assertEquals("http://dl.example/files/sample.bin\nhttp://dl.example/files/btsample.torrent", got.get(0)[3]);
	}

	@Test
	public void offlinePlayUrlIsWhereTheOfflineServerServesTheResource() throws Exception {
		AppRunner.server();
		com.cyvolio.downloadprovider.util.offline.DownloadRequest request = new com.cyvolio.downloadprovider.util.offline.DownloadRequest();
		request.url = "http://dl.example/files/sample.bin";
		request.title = "clip.mp4";
		com.cyvolio.downloadprovider.util.offline.CollectionManager.getInstance().queryPlayUrl(request.url,
				RuntimeEnvironment.getApplication(), request, new com.cyvolio.downloadprovider.util.offline.TaskCallbackAdapter() {
					@Override
					public void onPlayUrlQueried(int error_code, String cid, String gcid, String file_name,
							String file_format, String video_url) {
						got.add(new Object[] {error_code, file_format, video_url});
					}
				});
		await(1);
		assertEquals(0, got.get(0)[0]);
		assertEquals("mp4", got.get(0)[1]);
		// The returned video_url is fetched directly and must serve 262144 bytes.
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL((String) got.get(0)[2]).openConnection();
		assertEquals(262144, conn.getInputStream().readAllBytes().length);
	}
}
