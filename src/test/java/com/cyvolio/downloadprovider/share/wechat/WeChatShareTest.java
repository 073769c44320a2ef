package com.cyvolio.downloadprovider.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.share2.ShareParam;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != 200) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8.name());
	}

	/** A finished task shared to a WeChat friend: the message names the file and links its share page, which the report fills. */
	@Test
	public void friendShareSendsNameAndLink() throws Exception {
		Activity launcher = AppRunner.launch();
		ShareParam param = new ShareParam();
		param.fileName = "holiday.mkv";
		param.fileSize = 3L * 1024 * 1024;
		param.fileUrl = "http://dl.example/holiday.mkv";
		param.extUrl = param.fileUrl;
		new WeChatShareManager(launcher.getApplicationContext(), param).share(0);
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		assertEquals(0, req.scene);
		assertTrue(req.message.description, req.message.description.startsWith("holiday.mkv"));
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(link, link.startsWith("http://share.example/wx_share/index.html?cid="));
		String page = null;
		for (int i = 0; i < 300 && page == null; i++) {
			Thread.sleep(10);
			page = get(link);
		}
		assertTrue(page, page.contains("holiday.mkv") && page.contains("http://dl.example/holiday.mkv"));
	}
}
