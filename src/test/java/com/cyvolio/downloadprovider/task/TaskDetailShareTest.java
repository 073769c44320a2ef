/*
 * Checks the two share routes on a finished task's detail screen. The WeChat button's requests are
 * recorded in WXAPIFactory.SENT. The Sina Weibo screen, reached through the more-share popup,
 * records its posts in ShareEndpoints.POSTS. Each test first downloads sample.bin to completion
 * and reads only the entries added after its own snapshot of these lists.
 */
package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Activity;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		AppRunner.startDownloadService();
		// Setup waits until the service singleton exists, because download is called at once.
		waitFor(() -> DownloadService.getInstance() != null);
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/** A finished task to WeChat friends: the message has its name and its share page, which links the file (as a thunder link). */
	@Test
	public void finishedTaskToWeChatFriends() throws Exception {
		TaskInfo task = AppRunner.download("http://dl.example/files/sample.bin");
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, task.mTaskId);
		// SENT is snapshotted so the request made by this click is found at index sent, whatever
		// earlier tests left there.
		int sent = WXAPIFactory.SENT.size();
		detail.findViewById(R.id.task_detail_new_weixin_share).performClick();
		assertEquals(sent + 1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(sent);
		assertEquals(0, req.scene);
		assertTrue(req.message.description, req.message.description.startsWith("sample.bin"));
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(link, link.startsWith("http://share.example/wx_share/index.html?cid="));
		String[] page = new String[1];
		// Fetches the share page until it answers 200. The one-element array lets the lambda store
		// the body, which a plain local variable could not take.
		waitFor(() -> (page[0] = get(link)) != null);
		assertTrue(page[0], page[0].contains("sample.bin") && page[0].contains("href=\"thunder%3A%2F%2F"));
	}

	/** A task to Sina Weibo: the text (without the figures it lacks) and the QR picture are posted; over 140 characters is refused. */
	@Test
	public void taskToWeiboPostsTextAndPicture() {
		TaskInfo task = AppRunner.download("http://dl.example/files/sample.bin");
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, task.mTaskId);
		detail.findViewById(R.id.task_detail_new_more_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.task_detail_share_sina_weibo).performClick();
		WeiboShareActivity screen = AppRunner.next(detail, WeiboShareActivity.class);
		TextView input = (TextView) screen.findViewById(R.id.weibo_share_input);
		String text = input.getText().toString();
		assertTrue(text, text.contains("sample.bin"));
		// a task opened once finished has no top speed ("--"): the post leaves it out, as any empty figure
		assertFalse(text, text.contains("最高速度") || text.contains("--"));
		int posts = ShareEndpoints.POSTS.size();
		screen.findViewById(R.id.weibo_share_send).performClick();
		waitFor(() -> ShareEndpoints.POSTS.size() == posts + 1);
		assertEquals(text, ShareEndpoints.POSTS.get(posts).text);
		assertTrue(ShareEndpoints.POSTS.get(posts).picture.length > 0);

		// Pads the text to exactly 141 characters. For a 60-character text, 81 x are added, and
		// the counter shows 140 minus 141, which is -1.
		input.setText(text + "x".repeat(141 - text.length()));
		assertEquals("-1", ((TextView) screen.findViewById(R.id.weibo_share_number)).getText().toString());
		screen.findViewById(R.id.weibo_share_send).performClick();
		// The refused send shows share_text_too_long and adds no post, so POSTS still holds only
		// the one made above.
		assertEquals(screen.getString(R.string.share_text_too_long), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(posts + 1, ShareEndpoints.POSTS.size());
	}

	private static String get(String url) {
		// Any failure or non-200 answer gives null, which makes waitFor call again instead of
		// failing the test.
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

}
