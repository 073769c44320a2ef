/*
 * Robolectric tests of the play-record history and the video player. Setup launches the app,
 * starts and waits for the download service, and logs out; teardown shuts the service down. Each
 * test gives ShadowMediaPlayer a duration for the one source the player should open, then waits
 * for the duration label to show it.
 */
package com.cyvolio.downloadprovider.vod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.TaskDetailActivity;
import com.cyvolio.downloadprovider.vod.playlist.VodHistoryActivity;
import com.cyvolio.mediaserver.MediaServer;
import com.cyvolio.stubhost.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VodPlayTest {
	private MainTabActivity main;

	@Before
	public void startApp() {
		main = (MainTabActivity) AppRunner.launch();
		AppRunner.startDownloadService();
		AppRunner.waitForDownloadService();
		// Tests start logged out; the third test opens the history that way and expects the
		// loading-error toast.
		AppRunner.logOut();
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/**
	 * The stub's history holds "Sample clip.mp4" from http://dl.example/files/sample.bin; once that
	 * task has finished, a tap plays the local file through the engine's media server.
	 */
	@Test
	public void theHistoryListsTheRecordsAndATapPlaysTheFinishedTask() throws Exception {
		// The record must be a finished download so it can play from disk; its local path is the
		// task's folder plus its file name.
		TaskInfo task = AppRunner.download("http://dl.example/files/sample.bin");
		String localPath = new File(task.mFilePath, task.mFileName).getAbsolutePath();
		// One slot, because the lambda cannot assign a local; it keeps the address the player
		// should open, for the fetch at the end.
		String[] playUrl = new String[1];
		// The address is built when the player asks, so it carries the media server's current
		// port. URLEncoder escapes the whole path, slashes too, into one segment. Only that source
		// gets 10000 ms; any other gets null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			playUrl[0] = "http://127.0.0.1:" + MediaServer.getHttpListenPort() + "/" + URLEncoder.encode(localPath);
			return source.equals(DataSource.toDataSource(playUrl[0])) ? new ShadowMediaPlayer.MediaInfo(10000, 0) : null;
		});
		AppRunner.logIn();
		VodHistoryActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.vod_history_listview);
		waitFor(() -> AppRunner.screenText(history).contains("Trailer.flv"));
		String screen = AppRunner.screenText(history);
		assertTrue(screen, screen.contains("Sample clip.mp4") && screen.contains("btsample"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The loop has no bound, so it relies on the assertion above that the record is listed.
		int position = 0;
		while (!"Sample clip.mp4".equals(((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.tv_file_name)).getText().toString())) {
			position++;
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		VodPlayerActivity player = AppRunner.next(history, VodPlayerActivity.class);
		TextView length = (TextView) player.findViewById(R.id.vod_player_duration);
		// 10000 ms shows as "00:10", so this label appears only once the player has prepared the
		// media server address.
		waitFor(() -> "00:10".equals(length.getText().toString()));
		// The media server must serve the downloaded bytes, which equal StubServer's sample.bin.
		try (InputStream in = new URL(playUrl[0]).openStream()) {
			assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), in.readAllBytes());
		}
	}

	/** A video task not yet done: the detail's play button plays it from its own url. */
	@Test
	public void theDetailsPlayButtonPlaysAVideoTaskOnline() {
		String url = "http://dl.example/files/web/files/planet.mp4";
		// This is registered for the remote URL itself, 5000 ms ("00:05"), so the player must
		// stream from the task's own url.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
		int taskId = AppRunner.createTask(url, true);
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, taskId);
		View play = detail.findViewById(R.id.task_detail_vod_btn_start);
		waitFor(play::isShown);
		play.performClick();
		VodPlayerActivity player = AppRunner.next(detail, VodPlayerActivity.class);
		TextView length = (TextView) player.findViewById(R.id.vod_player_duration);
		waitFor(() -> "00:05".equals(length.getText().toString()));
	}

	@Test
	public void aFailedHistoryRequestLeavesNoLoadingDialog() {
		VodHistoryActivity history = openHistory();
		// Taken right after setup, this is the dialog the history showed while loading.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> history.getString(R.string.vod_history_loading_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
	}

	/** As the user tab's play-record item does (frame/user is not in the build yet). */
	private VodHistoryActivity openHistory() {
		return Robolectric.buildActivity(VodHistoryActivity.class, new Intent(main, VodHistoryActivity.class)).setup().get();
	}
}
