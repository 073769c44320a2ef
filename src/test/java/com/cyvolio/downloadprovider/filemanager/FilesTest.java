/*
 * Exercises the file manager, the PC transfer and the opening of finished downloads inside a
 * Robolectric app. Helpers reach screens the way a user does: user tab, settings, file manager, or
 * the download list with the download service running. startTmpService builds TMPService by hand
 * from the started or bound intent and registers its binder, so later bindService calls reach that
 * same instance. The tmp field keeps the controller so the After hook can destroy it, together
 * with the download service, and the next test starts without them.
 */
package com.cyvolio.downloadprovider.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.settings.SettingsIndexActivity;
import com.cyvolio.downloadprovider.openwith.OpenWithActivity;
import com.cyvolio.downloadprovider.openwith.PhotoBrowserActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.tmp.PCTransferFileListActivity;
import com.cyvolio.downloadprovider.tmp.TMPService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The file manager's tiles, the PC transfer (a loopback PC pushing to the phone, and a QR code
 * that connects), and opening finished downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MainTabActivity main;
	/**
	 * Set only by startTmpService; it stays null in tests that never start the transfer service.
	 */
	private ServiceController<TMPService> tmp;

	@After
	public void stop() {
		if (tmp != null) {
			tmp.destroy();
		}
		DownloadService.shutdown();
	}

	@Test
	public void theFileManagerCountsFilesByCategory() throws Exception {
		// Storage must report mounted before files are written to it and before the file manager
		// scans it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		// Seven one-byte files over several categories, one in a subfolder and one hidden. The
		// expected array below pairs each typeNames entry, in order, with its count; index 0 is
		// the video tile waited on.
		for (String name : new String[] { "a.mp4", "movies/b.mkv", "c.mp3", "d.jpg", "e.txt", "f.zip", ".hidden.mp4" }) {
			File file = new File(card, name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[] { 1 });
		}
		FileManagerIndexActivity files = openFileManager();
		// the counts kept from an earlier visit (the same process) are made again
		files.findViewById(R.id.titlebar_right_iv).performClick();
		View grid = files.findViewById(R.id.filemanage_type_grid);
		// The wait ends when the video tile reads 2, which means the rescan has finished.
		waitFor(() -> AppRunner.texts(grid).contains(app.getString(R.string.fileexplorer_video) + "(2)"));
		String counted = AppRunner.texts(grid);
		int[] expected = { 2, 1, 1, 1, 0, 1 };
		for (int i = 0; i < expected.length; i++) {
			String tile = app.getString(FileManagerOps.typeNames[i]) + "(" + expected[i] + ")";
			// The newline after the tile text ties the match to the end of one view's text.
			assertTrue(counted, counted.contains(tile + "\n"));
		}
	}

	@Test
	public void aFilePushedFromThePcLandsAndIsRenamedAndDeletedInTheList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileManagerIndexActivity files = openFileManager();
		// Clearing the queue first means the next getNextStartedService is the one asked for by
		// the tile click or by the list's setup.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		tile(files.findViewById(R.id.filemanage_type_grid), app.getString(R.string.pc_transfer_title)).performClick();
		// The tile click only queues an intent; the list activity is built from that intent and
		// goes through its full setup.
		ActivityController<PCTransferFileListActivity> listController = Robolectric.buildActivity(
				PCTransferFileListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		PCTransferFileListActivity list = listController.get();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TMPService.class.getName(), started.getComponent().getClassName());
		startTmpService(started);
		// the list is the screen in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, PCTransferFileListActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// Plays the PC: connects to the service's listener on loopback port 21222 and sends a
		// header line with file name and byte count, then the 5 content bytes. A two-byte reply of
		// "0\n" counts as success.
		try (Socket pc = new Socket(InetAddress.getByName("127.0.0.1"), 21222)) {
			OutputStream out = pc.getOutputStream();
			out.write("notes.txt 5\nhello".getBytes(StandardCharsets.UTF_8));
			out.flush();
			byte[] answer = new byte[2];
			InputStream in = pc.getInputStream();
			assertEquals(2, in.read(answer));
			assertEquals("0\n", new String(answer, StandardCharsets.UTF_8));
		}
		// The received file must be under pc_transfer on external storage and hold exactly the
		// bytes sent.
		File landed = new File(Environment.getExternalStorageDirectory(), "pc_transfer/notes.txt");
		assertEquals("hello", new String(Files.readAllBytes(landed.toPath()), StandardCharsets.UTF_8));
		// the transfer's end brings the list to the front again
		Intent[] reopened = new Intent[1];
		// The array lets the lambda pass out the intent it polled, and polled intents for other
		// activities are used up. newIntent then hands the matching intent to the existing list so
		// that it refreshes.
		waitFor(() -> (reopened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& PCTransferFileListActivity.class.getName().equals(reopened[0].getComponent().getClassName()));
		listController.newIntent(reopened[0]);
		ListView rows = (ListView) list.findViewById(R.id.pc_transfer_list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(landed, rows.getAdapter().getItem(0));

		// rename it from the long-press menu
		longPress(rows, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.file_operate_rename).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.new_name)).setText("minutes");
		// Only the base name is typed; the expected minutes.txt shows that the old .txt extension
		// is kept.
		rename.findViewById(R.id.ok).performClick();
		File renamed = new File(landed.getParentFile(), "minutes.txt");
		// The rename completes asynchronously, so the wait checks both the single row and its new
		// File before the old path is checked as gone.
		waitFor(() -> rows.getAdapter().getCount() == 1 && renamed.equals(rows.getAdapter().getItem(0)));
		assertFalse(landed.exists());

		// and delete it
		longPress(rows, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.file_operate_delete).performClick();
		// The second dialog confirms the delete. The row count is asserted without a wait, so the
		// list must update within the click.
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertFalse(renamed.exists());
	}

	@Test
	public void aFinishedTextOffersTheChooserAndAPictureOpensThePhotoBrowser() {
		DownloadListActivity downloads = openDownloadList();
		// Appearing in the finished list means the stub download has completed and the file sits
		// at mFilePath plus mFileName.
		TaskInfo text = download(downloads, "http://dl.example/files/btsample/readme.txt");
		// a text viewer is installed
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "org.example.viewer";
		viewer.activityInfo.name = "org.example.viewer.ViewActivity";
		viewer.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		viewer.activityInfo.applicationInfo.packageName = "org.example.viewer";
		viewer.nonLocalizedLabel = "Plain Viewer";
		// The registered intent has to equal the one the app builds for the finished file, a file
		// URI typed text/plain. Otherwise the package manager resolves nothing and the viewer is
		// not offered.
		Intent viewText = new Intent(Intent.ACTION_VIEW).setDataAndType(
				Uri.fromFile(new File(text.mFilePath + text.mFileName)), "text/plain");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(viewText, viewer);
		AppRunner.row(downloads, R.id.lv_download_list_finished, text).findViewById(R.id.task_item_operate).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OpenWithActivity.class.getName(), chooser.getComponent().getClassName());
		OpenWithActivity openWith = Robolectric.buildActivity(OpenWithActivity.class, chooser).setup().get();
		String offered = AppRunner.screenText(openWith);
		assertTrue(offered, offered.contains("Plain Viewer"));
		// and the partner and recommended apps of the filter list the server sends
		waitFor(() -> AppRunner.laidOutScreenText(openWith).contains("Text Reader"));
		assertTrue(AppRunner.laidOutScreenText(openWith).contains("Book Shelf"));
		// the next time they come from the list kept on the device
		AppRunner.row(downloads, R.id.lv_download_list_finished, text).findViewById(R.id.task_item_operate).performClick();
		OpenWithActivity again = Robolectric.buildActivity(OpenWithActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertTrue(AppRunner.laidOutScreenText(again).contains("Text Reader"));

		TaskInfo picture = download(downloads, "http://dl.example/files/poster.png");
		AppRunner.row(downloads, R.id.lv_download_list_finished, picture).findViewById(R.id.task_item_operate).performClick();
		Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhotoBrowserActivity.class.getName(), photos.getComponent().getClassName());
		// A picture skips the chooser and goes straight to PhotoBrowserActivity, carrying a
		// one-path list under the "list" extra.
		assertEquals(Collections.singletonList(picture.mFilePath + picture.mFileName), photos.getStringArrayListExtra("list"));
	}

	@Test
	public void aQrCodeInTheCameraFrameConnectsToThePc() throws Exception {
		main = (MainTabActivity) AppRunner.launch();
		// the phone and the PC are on the same Wi-Fi
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// Android reports an SSID wrapped in quotes, and the QR payload's "HomeNet" has none.
		shadowOf(wifi).setSSID("\"HomeNet\"");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The test stands in for the PC. It listens on loopback port 22222 with a backlog of 1,
		// and the phone must connect there after reading the code.
		try (ServerSocket pc = new ServerSocket(22222, 1, InetAddress.getByName("127.0.0.1"))) {
			// the bind creates the service
			startTmpService(new Intent(app, TMPService.class));
			main.findViewById(R.id.search_qrcode).performClick();
			CameraActivity camera = AppRunner.next(main, CameraActivity.class);
			// The payload is URL-encoded text naming the PC's IP and SSID as JSON.
			String code = URLEncoder.encode("MobileTranIpList=[{\"IP\":\"127.0.0.1\",\"SSID\":\"HomeNet\"}]", "UTF-8");
			// The activity's private camera field is read so its preview callback can be fed a
			// built frame.
			Camera lens = ReflectionHelpers.getField(camera, "camera");
			shadowOf(lens).invokePreviewCallback(frame(code, lens.getParameters().getPreviewSize()));
			// The camera screen finishes once it has decoded the code and acted on it; accept then
			// proves the phone connected.
			waitFor(() -> camera.isFinishing());
			try (Socket phone = pc.accept()) {
				assertTrue(phone.isConnected());
			}
			assertEquals(app.getString(R.string.qrcode_pc_connected),
					((TextView) camera.findViewById(R.id.qrcode_tip)).getText().toString());
			assertEquals(PCTransferFileListActivity.class.getName(),
					shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The user tab's settings row, then the settings' file manager row. */
	private FileManagerIndexActivity openFileManager() {
		main = (MainTabActivity) AppRunner.launch();
		main.findViewById(R.id.main_tab_user).performClick();
		ShadowLooper.idleMainLooper();
		((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("user").getView()
				.findViewById(R.id.user_center_setting_ly).performClick();
		SettingsIndexActivity settings = AppRunner.next(main, SettingsIndexActivity.class);
		settings.findViewById(R.id.settings_index_files).performClick();
		return AppRunner.next(settings, FileManagerIndexActivity.class);
	}

	/** Creates the transfer service the way the system does for the started or bound intent. */
	private void startTmpService(Intent started) {
		tmp = Robolectric.buildService(TMPService.class, started).create().startCommand(0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, TMPService.class), tmp.get().onBind(started));
	}

	/** An NV21 preview frame of the QR code of the text, black on white. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// The code is a side-by-side square in the top-left of the luma plane, with side being the
		// shorter preview edge; a 640×480 preview gives a 480×480 code.
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so
		// the frame needs width×height×3/2 bytes; for 640×480 that is 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling with 0xff makes the luma background white; the chroma bytes get the same value.
		java.util.Arrays.fill(frame, (byte) 0xff);
		for (int y = 0; y < code.height; y++) {
			for (int x = 0; x < code.width; x++) {
				if (code.get(x, y)) {
					// A dark module sets its luma byte to 0. Its offset is y×width+x because the
					// luma plane is stored row by row.
					frame[y * size.width + x] = 0;
				}
			}
		}
		return frame;
	}

	private static View tile(View grid, String name) {
		// A tile shows its name followed by "(count)", so the tile is found by that prefix, and
		// the click goes to the text view's parent.
		return (View) AppRunner.findText(grid, text -> text.toString().startsWith(name + "(")).getParent();
	}

	private static void longPress(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		// Calls the list's long-click listener directly with a freshly made row view, passing the
		// position as the id as well.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, position);
	}

	/** The cloud tab's download entrance, with the download service running. */
	private DownloadListActivity openDownloadList() {
		main = (MainTabActivity) AppRunner.launch();
		AppRunner.registerStorage();
		AppRunner.startDownloadService();
		AppRunner.waitForDownloadService();
		return AppRunner.openDownloadList(main);
	}

	/** Adds the link with "+" and waits for it in the finished list. */
	private static TaskInfo download(DownloadListActivity list, String url) {
		AppRunner.addLink(list, url);
		return AppRunner.waitForRow(list, R.id.lv_download_list_finished, url);
	}
}
