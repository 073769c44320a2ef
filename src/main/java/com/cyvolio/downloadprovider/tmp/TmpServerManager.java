/*
 * Owns the lifecycle of the phone-side transfer server and turns finished transfers into
 * notifications, screens or stat reports. startServer wires the connection listener, command
 * channel, storage roots and transfer callback into the library, takes a baseline file count,
 * registers the intent receiver and only then initializes the socket server. stopServer
 * unregisters the receiver, removes the callback and stops the server. handleFileTransferEnd is
 * the shared end point for both the transfer callback and the file-count check in
 * notifyIfNewFiles.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.ActivityUtils;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.util.IntentCallbackManager;
import com.cyvolio.downloadprovider.util.IntentCallbacks;
import com.cyvolio.thundermp.AndroidDeviceInfo;
import com.cyvolio.thundermp.CommandChannel;
import com.cyvolio.thundermp.TMPSocketServer;
import com.cyvolio.thundermp.filetrans.FileTransferCallback;
import com.cyvolio.thundermp.filetrans.FileTransferHelper;
import com.cyvolio.thundermp.filetrans.FileTransferManagerHelper;
import com.cyvolio.thundermp.filetrans.FileTransferTask;

public class TmpServerManager {

	static final String TAG = TmpServerManager.class.getSimpleName();

	/**
	 * Listener instances live in static fields so the very same objects are later removed or
	 * unregistered.
	 */
	private static final IntentCallbacks receiver = new TmpScreenReceiver();
	
	private static final TMPSocketServer.ConnListener connListener = new TmpConnectListener();
	
	private static final CommandChannel.CommandAndScriptListener commandListener = new NoopCommandListener();
	
	private static final FileTransferCallback fileTransferCallback = new TmpFileTransferCallback();

	private static int counter = 0;
	
	/**
	 * Set true when a transfer task is created and false when one ends, by the transfer callback;
	 * it is a single flag, not a count of tasks.
	 */
	public static boolean isTransferring = false;

	/**
	 * 注册服务
	 */
	public static int startServer() {
		TMPSocketServer.attachConnectSessionChangeEvent(connListener);
		CommandChannel.registerCommandChannel("downloadprovider",
				commandListener);

		String dataDir = TransferUtils
				.getDataDirPath(BrothersApplication.getInstance().getApplicationContext());
		String transDirName = TransferUtils.getPcTransferDirName();
		String sdcard = StorageUtils.getSdcardPath();
		String exsdcard = StorageUtils.getExternalSdcardPath();
		// A missing external card, or one at the same path as the primary card, is passed as an
		// empty string, so the external root is never a duplicate of the primary.
		if (sdcard == null) {
			sdcard = "";
		}
		if (exsdcard == null) {
			exsdcard = "";
		} else if (sdcard.equals(exsdcard)) {
			exsdcard = "";
		}
		FileTransferHelper.getInstance(
				BrothersApplication.getInstance().getApplicationContext()).registerFileTrans(
				exsdcard, sdcard, dataDir, transDirName);
		// Removing before adding means a repeated startServer leaves this callback registered
		// once.
		FileTransferManagerHelper.getInstance().removeFileTransferCallback(
				fileTransferCallback);
		FileTransferManagerHelper.getInstance().addFileTransferCallback(
				fileTransferCallback);
		// The baseline count is taken before the receiver is registered, so files already present
		// are not later reported as new arrivals. Expired .td leftovers are then cleared.
		TransferUtils.refreshTransferCount();
		TransferUtils.deleteStaleTempFiles();

		IntentCallbackManager.register(receiver);

		// 启动tmp服务器
		AndroidDeviceInfo deviceInfo = new AndroidDeviceInfo(
				1, "x", "", "LG", "LG",
				"P970", (short) 21222);
		int result = TMPSocketServer.initSocketServer(deviceInfo,
				BrothersApplication.getInstance().getApplicationContext());

		return result;
	}

	/**
	 * 连接PC
	 */
	public static boolean connectToPc(String ip, short port) {
		// A library result of 0 counts as connected; any other value yields false.
		return TMPSocketServer.phoneConnectToPC(ip, port) == 0;
	}

	/**
	 * 停止tmp服务器
	 */
	public static void stopServer() {

		IntentCallbackManager.unregister(receiver);

		FileTransferManagerHelper.getInstance().removeFileTransferCallback(
				fileTransferCallback);
		TMPSocketServer.stopServer();
	}

	/**
	 * Chooses the follow-up by which screen is on top. On success: notification state 1, then
	 * PCTransferActivity with state 5 if it is on top, else the file list with from-type 1 if that
	 * is on top, else a stat report flagged true. On failure: notification state 2, then
	 * PCTransferActivity with 2 while still connected or 4 when not, if it is on top, otherwise a
	 * stat report flagged false.
	 */
	static void handleFileTransferEnd(boolean success, FileTransferTask task) {
		boolean hasActivity = ActivityUtils.isActivityOnTop(
				BrothersApplication.getInstance().getApplicationContext(), PCTransferActivity.class);
		boolean inCardActivity = ActivityUtils.isActivityOnTop(
				BrothersApplication.getInstance().getApplicationContext(),
				PCTransferFileListActivity.class);
		// fileKey holds the destination path's extension and stays null for a null task, as when
		// called from notifyIfNewFiles, where file is null too.
		String fileKey = null;
		if (task != null) {
			fileKey = FileUtil.getFileExtension(task.mDestPath);
		}
		if (success) {
			TransferUtils.notifyTransferEnd((short) 1);
			String file = null;
			if (task != null) {
				file = task.mDestPath;
			}

			if (hasActivity) {
				TransferUtils.startPcTransferActivity(
						(short) 5,
						file, null, fileKey);
			} else if (inCardActivity) {
				TransferUtils.startPcTransferFileListActivity((short) 1,
						file, null, fileKey);
			} else {
				StatReporter3.reportFlagEvent(fileKey, true);
			}
		} else {
			TransferUtils.notifyTransferEnd((short) 2);
			if (hasActivity) {
				if (TMPSocketServer.isTmpServerConnected()) {
					TransferUtils
							.startPcTransferActivity((short) 2,
									null, null, fileKey);
				} else {
					TransferUtils.startPcTransferActivity(
							(short) 4, null,
							null, fileKey);
				}
			} else {
				StatReporter3.reportFlagEvent(fileKey, false);
			}
		}
	}

	public static boolean isConnected() {
		return TMPSocketServer.isTmpServerConnected();
	}
	
	/**
	 * 传输目录中文件数增加时按传输成功处理
	 */
	public static void notifyIfNewFiles() {
		// oldCount is the cached baseline, and the cache is refreshed before comparing, so the
		// next call measures from this count. For example, cached 3 with 5 files on disk reports
		// one success and leaves the cache at 5; a drop from 5 to 4 only lowers the cache.
		int oldCount = TransferUtils.getTransferCount();
		TransferUtils.refreshTransferCount();
		int newCount = TransferUtils.countTransferFiles();
		if (newCount - oldCount > 0) {
			handleFileTransferEnd(true, null);
		}
	}
}
