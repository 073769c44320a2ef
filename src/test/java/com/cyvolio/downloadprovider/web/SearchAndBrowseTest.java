/*
 * Robolectric tests of search and the built-in browsers; setup launches the app and starts the
 * download service, and teardown shuts it down. Each test follows the activities it opens with
 * next and drives page scripts by calling the registered JsInterface directly. It proves a
 * download happened by comparing taskCount before and after and waiting for the new count.
 */
package com.cyvolio.downloadprovider.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.search.SearchIndexActivity;
import com.cyvolio.downloadprovider.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Search (hot words, suggestions, results with a thunder link) and the sniffing browser. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndBrowseTest {
	private Activity main;

	@Before
	public void start() {
		main = AppRunner.launch();
		AppRunner.startDownloadService();
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/**
	 * Takes the next intent the given activity started, which removes it from Robolectric's queue,
	 * and checks that it targets cls. It then builds that activity from the same intent so its
	 * extras arrive. With none started, intent is null and getComponent throws.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Reads the whole body as UTF-8 and wraps IOException, so callers need not declare it.
	 */
	private static String fetch(String url) {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Counts 0 while the service has no instance or no task list, so a count taken early does not
	 * throw.
	 */
	private static int taskCount() {
		return DownloadService.getInstance() == null || DownloadService.getInstance().getAllTasks() == null ? 0
				: DownloadService.getInstance().getAllTasks().size();
	}

	@Test
	public void searchShowsHotWordsSuggestsAndTurnsAThunderLinkIntoATask() {
		SearchIndexActivity.launch(main, null);
		final SearchIndexActivity index = next(main, SearchIndexActivity.class);
		// eight of the service's ten hot words, picked at random
		final android.view.ViewGroup hot = (android.view.ViewGroup) index.findViewById(R.id.bubble_layout_container);
		waitFor(() -> hot.getChildCount() == 8);
		assertTrue(AppRunner.screenText(index).contains("换一换"));

		EditText edit = (EditText) index.findViewById(R.id.search_edit);
		edit.performClick(); // a tap on the box turns suggestions on
		edit.setText("星");
		// Suggestions come after typing, so the list is waited for before its text is checked.
		waitFor(() -> ((ListView) index.findViewById(R.id.search_relative)).getCount() > 0);
		assertTrue(AppRunner.screenText(index).contains("星际旅行"));

		edit.setText("流浪星球");
		index.findViewById(R.id.search_search).performClick();
		SearchResultBrowserActivity result = next(index, SearchResultBrowserActivity.class);
		// The result page receives the search address in its url extra; the test checks only that
		// it carries a keyword and points at search.
		String url = result.getIntent().getStringExtra("url");
		assertTrue(url, url.contains("keyword=") && url.contains("search"));

		// the page's thunder:// link, as the WebView hands a tapped link to its client
		String page = fetch(url);
		String link = page.substring(page.indexOf("thunder://"), page.indexOf('"', page.indexOf("thunder://")));
		com.cyvolio.downloadprovider.web.core.ThunderWebView webView =
				(com.cyvolio.downloadprovider.web.core.ThunderWebView) result.findViewById(R.id.browser_main_w);
		int before = taskCount();
		// The link goes to the web view's client as if tapped; a new task is the test's only check
		// that the client took it.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		waitFor(() -> taskCount() == before + 1);
	}

	@Test
	public void aPageWithTwoVideosShowsTwoResourcesAndOneBecomesATask() {
		WebLauncher.openUrl(main, "m.res.example/detail/planet.html");
		final ThunderBrowserActivity browser = next(main, ThunderBrowserActivity.class);
		// The banner counts the resources sniffed from the page, and the list must have a row for
		// each.
		waitFor(() -> AppRunner.screenText(browser).contains("已探测出2个可下载资源"));
		ListView list = (ListView) browser.findViewById(R.id.browser_web_sniffer_list);
		assertEquals(2, list.getAdapter().getCount());

		int before = taskCount();
		android.view.View row = list.getAdapter().getView(0, null, list);
		Button download = (Button) row.findViewById(R.id.snifferitem_download);
		download.performClick();
		// The button's label changes at once, while the task count has to be waited for.
		assertEquals("已下载", download.getText().toString());
		waitFor(() -> taskCount() == before + 1);
	}

	@Test
	public void theBrowsersPlayButtonOpensThePagesTranscodedVideo() {
		WebLauncher.openUrl(main, "m.res.example/detail/planet.html");
		ThunderBrowserActivity browser = next(main, ThunderBrowserActivity.class);
		Button play = (Button) browser.findViewById(R.id.browser_play);
		waitFor(play::isEnabled);
		play.performClick();
		// The play button loads the page's mp4 address into the web view itself.
		assertEquals("http://m.res.example/files/web/files/planet.mp4", shadowOf(browser.webView).getLastLoadedUrl());
		// the browser's look through the video for resources ends
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theCopyrightPagesScriptPlaysAndDownloads() {
		// a detail page's script opens the copyright page
		WebLauncher.openWebPage(main, "m.res.example/detail/planet.html", "流浪星球", 0);
		DetailPageBrowserActivity detail = next(main, DetailPageBrowserActivity.class);
		script(detail.webView).openLocalPage("http://m.res.example/detail/trek.html", "CopyrightIntermediatePageActivity", "");
		// Peeks, so the intent stays queued for next.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		CopyrightIntermediatePageActivity page = next(detail, CopyrightIntermediatePageActivity.class);

		script(page.webView).play("http://m.res.example/files/web/files/trek.avi", "星际旅行");
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		// The page script's play call must start the video player.
		assertEquals(com.cyvolio.downloadprovider.vod.VodPlayerActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// on the mobile network the batch asks first, as a single download does
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		int before = taskCount();
		// Two files as a JSON array of url and name objects.
		script(page.webView).downloadAll("[{\"url\":\"http://m.res.example/files/web/files/trek.avi\",\"name\":\"trek.avi\"},"
				+ "{\"url\":\"http://m.res.example/files/web/files/planet.mp4\",\"name\":\"planet.mp4\"}]");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		// No task is added while the dialog waits for an answer.
		assertEquals(before, taskCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		// Once the right button is clicked, both files become tasks.
		waitFor(() -> taskCount() == before + 2);
	}

	/** The object a page's script calls, as the web view hands it to the script. */
	private static com.cyvolio.downloadprovider.web.core.JsInterface script(android.webkit.WebView webView) {
		return (com.cyvolio.downloadprovider.web.core.JsInterface) shadowOf(webView)
				.getJavascriptInterface(com.cyvolio.downloadprovider.web.core.JsInterface.NAME);
	}
}
