package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.share2.WeiboShareActivity;
import com.cyvolio.stubhost.ShareEndpoints;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailShareTest {
	private Activity main;

	@Before
	public void startApp() {
		main = AppRunner.launch();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		waitFor(() -> DownloadService.getInstance() != null);
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/** A finished task to WeChat friends: the message has its name and its share page, which links the file (as a thunder link). */
	@Test
	public void finishedTaskToWeChatFriends() throws Exception {
		TaskInfo task = DownloadService.getInstance().getTaskById(download("http://dl.example/files/sample.bin"));
		TaskDetailActivity detail = open(task.mTaskId);
		int sent = WXAPIFactory.SENT.size();
		detail.findViewById(R.id.task_detail_new_weixin_share).performClick();
		assertEquals(sent + 1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(sent);
		assertEquals(0, req.scene);
		assertTrue(req.message.description, req.message.description.startsWith("sample.bin"));
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(link, link.startsWith("http://share.example/wx_share/index.html?cid="));
		String[] page = new String[1];
		waitFor(() -> (page[0] = get(link)) != null);
		assertTrue(page[0], page[0].contains("sample.bin") && page[0].contains("href=\"thunder%3A%2F%2F"));
	}

	/** A task to Sina Weibo: the text and the QR picture are posted; over 140 characters is refused. */
	@Test
	public void taskToWeiboPostsTextAndPicture() {
		TaskInfo task = DownloadService.getInstance().getTaskById(download("http://dl.example/files/sample.bin"));
		TaskDetailActivity detail = open(task.mTaskId);
		detail.findViewById(R.id.task_detail_new_more_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.task_detail_share_sina_weibo).performClick();
		WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		TextView input = (TextView) screen.findViewById(R.id.weibo_share_input);
		String text = input.getText().toString();
		assertTrue(text, text.contains("sample.bin"));
		int posts = ShareEndpoints.POSTS.size();
		screen.findViewById(R.id.weibo_share_send).performClick();
		waitFor(() -> ShareEndpoints.POSTS.size() == posts + 1);
		assertEquals(text, ShareEndpoints.POSTS.get(posts).text);
		assertTrue(ShareEndpoints.POSTS.get(posts).picture.length > 0);

		input.setText(text + "x".repeat(141 - text.length()));
		assertEquals("-1", ((TextView) screen.findViewById(R.id.weibo_share_number)).getText().toString());
		screen.findViewById(R.id.weibo_share_send).performClick();
		assertEquals(screen.getString(R.string.share_text_too_long), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(posts + 1, ShareEndpoints.POSTS.size());
	}

	private static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private TaskDetailActivity open(int taskId) {
		TaskDetailActivity.start(main, taskId);
		return Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private int download(String url) {
		final int[] id = {-1};
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 100) {
					id[0] = msg.arg1;
				}
			}
		};
		DownloadService.getInstance().createTask(url, null, 0, null, null, false, 0, null, 0, null, handler);
		waitFor(() -> id[0] != -1);
		waitFor(() -> DownloadService.getInstance().getTaskById(id[0]).mTaskState == 3);
		return id[0];
	}

	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
