/*
 * Helpers for transfer folders and screens. A transfer folder is the folder name from resources
 * appended to each root from getTransferDirs: the app data directory plus up to two storage cards.
 * Counting, listing and cleanup all walk that same list and treat names ending in .td as
 * unfinished. transferCount caches the last count so TmpServerManager can detect new files. The
 * two launch methods build intents for the transfer screen and the file list from the application
 * context.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.display.ActivityUtils;
import com.cyvolio.downloadprovider.notification.NotificationHelper;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TransferUtils {

	private static final String TAG = TransferUtils.class.getSimpleName();

	/**
	 * 应用数据目录
	 */
	static String getDataDirPath(Context context) {
		// Always ends with a slash, so the folder name can be appended directly.
		return context.getApplicationInfo().dataDir + "/";
	}

	public static void openFileListFromIndex() {
		// Opens the file list with from-type 2 and report page "index", with no file or format.
		startPcTransferFileListActivity(
				(short) 2, null, "index",
				null);
	}

	/**
	 * 处理传输成功<br/>
	 * 如果传输后生成文件是安装包则安装
	 */
	public static void installIfApk(String filePath) {
		final FileCategory category = FileCategoryUtil.getFileCategory(filePath);
		// Only files the category lookup reports as software are opened with the Android
		// package-archive MIME type; any other category, or null, does nothing.
		if (null != category
				&& category.equals(FileCategory.E_SOFTWARE_CATEGORY)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.fromFile(new File(filePath));
			String type = "application/vnd.android.package-archive";
			intent.setDataAndType(data, type);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BrothersApplication.getInstance().getApplicationContext()
					.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
	}

	/**
	 * 通知传输结果
	 */
	public static void notifyTransferEnd(short transferResult) {
		NotificationHelper.getInstance(BrothersApplication.getInstance().getApplicationContext())
				.showPcTransferResult(transferResult);
	}

	/**
	 * 发起PC传输
	 */
	static void startPcTransferActivity(short transferResult, String filePath,
			String reportPage, String reportFmt) {
		// Read before building the intent: the report page is attached only when
		// PCTransferActivity is not already on top, while the format is attached whenever it is
		// non-empty.
		boolean isPcTransferActivityOn = ActivityUtils
				.isActivityOnTop(BrothersApplication.getInstance().getApplicationContext(),
						PCTransferActivity.class);

		Intent intent = new Intent();
		intent.putExtra("intent_key_transfer_state", transferResult);
		intent.putExtra("extra_file_path", filePath);
		intent.putExtra("intent_key_tmp_used", true);

		// 上报参数
		if (!isPcTransferActivityOn && !TextUtils.isEmpty(reportPage)) {
			intent.putExtra("intent_key_report_page_show", reportPage);
		}

		if (!TextUtils.isEmpty(reportFmt)) {
			intent.putExtra(
					"intent_key_report_format", reportFmt);
		}

		intent.setClass(BrothersApplication.getInstance().getApplicationContext(),
				PCTransferActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BrothersApplication.getInstance().getApplicationContext().startActivity(intent);
	}

	static String getPcTransferDirName() {
		return BrothersApplication.getInstance().getString(R.string.pc_transfer_dir_name);
	}

	/**
	 * 启动PC文件传输列表
	 */
	static void startPcTransferFileListActivity(short from_type, String fileKey,
			String reportPage, String reportFmt) {
		// When the list is already on top, extra_need_clear_notify is false and the report page is
		// omitted.
		boolean isCardListActivityOn = ActivityUtils.isActivityOnTop(
				BrothersApplication.getInstance().getApplicationContext(),
				PCTransferFileListActivity.class);
		Intent intent = new Intent();
		intent.setClass(BrothersApplication.getInstance().getApplicationContext(),
				PCTransferFileListActivity.class);
		// The fileKey argument travels under the file-path extra; callers pass a full path or
		// null.
		intent.putExtra("extra_file_path", fileKey);
		intent.putExtra("extra_from_type", from_type);
		intent.putExtra("extra_need_clear_notify", !isCardListActivityOn);

		// 上报参数
		if (!isCardListActivityOn && !TextUtils.isEmpty(reportPage)) {
			intent.putExtra("intent_key_report_page_show", reportPage);
		}

		if (!TextUtils.isEmpty(reportFmt)) {
			intent.putExtra("intent_key_report_format", reportFmt);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BrothersApplication.getInstance().getApplicationContext().startActivity(intent);
	}

	/**
	 * Cached result of countTransferFiles, set only by refreshTransferCount; it stays 0 until the
	 * first refresh.
	 */
	private static int transferCount = 0;

	static void refreshTransferCount() {
		transferCount = countTransferFiles();
	}

	/**
	 * Counts every entry whose name does not end in .td, subdirectories included, across all
	 * roots; a missing or non-directory folder adds nothing. With roots [data, card], 2 finished
	 * files plus 1 .td in the card folder give 2.
	 */
	public static int countTransferFiles() {
		List<String> paths = getTransferDirs();
		int count = 0;
		if (paths.size() > 0) {
			Iterator<String> iterator = paths.iterator();
			while (iterator.hasNext()) {
				String path = iterator.next();
				String filePath = path + getPcTransferDirName();
				File dir = new File(filePath);
				if (dir.exists() && dir.isDirectory()) {
					File[] files = dir.listFiles();
					if (files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							if (!files[i].getName().endsWith(".td")) {
								count++;
							}
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * 删除废弃文件
	 */
	public static void deleteStaleTempFiles() {
		List<String> paths = getTransferDirs();
		File file = null;
		if (paths.size() > 0) {
			Iterator<String> iterator = paths.iterator();
			while (iterator.hasNext()) {
				String path = iterator.next();
				String filePath = path + getPcTransferDirName();
				File dir = new File(filePath);
				if (dir.exists() && dir.isDirectory()) {
					File[] files = dir.listFiles();
					if (files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							// 删除未完成的任务残留文件
							if (files[i].getName().endsWith(".td")) {
								long modifiedTime = files[i].lastModified();
								// 3 days
								if ((System.currentTimeMillis() - modifiedTime) > (24 * 3600 * 3 * 1000)) {
									file = files[i];
									file.delete();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Uses the same roots and .td filter as countTransferFiles, so its size equals that count at
	 * the same moment. The list is ordered by FileSortComparator and is empty when nothing is
	 * found.
	 */
	public static List<File> listTransferFiles() {
		List<File> files = new ArrayList<File>();
		List<String> paths = getTransferDirs();
		if (paths.size() > 0) {
			Iterator<String> iterator = paths.iterator();
			while (iterator.hasNext()) {
				String path = iterator.next();
				String filePath = path + getPcTransferDirName();
				File dir = new File(filePath);
				if (dir.exists() && dir.isDirectory()) {
					File[] dirFiles = dir.listFiles();
					if (dirFiles.length > 0) {
						for (int i = 0; i < dirFiles.length; i++) {
							if (!dirFiles[i].getName().endsWith(".td")) {
								files.add(dirFiles[i]);
							}
						}
					}
				}
			}
		}
		if (files.size() > 0) {
			Collections.sort(files,
					new FileSortComparator());
		}
		return files;
	}

	public static int getTransferCount() {
		return transferCount;
	}
	
	/**
	 * Returns distinct roots in the order data directory, external card, primary card.
	 */
	private static List<String> getTransferDirs() {
		String sdcard = com.cyvolio.downloadprovider.display.StorageUtils
				.getSdcardPath();
		String exsdcard = com.cyvolio.downloadprovider.display.StorageUtils
				.getExternalSdcardPath();
		String dataDirPath = getDataDirPath(BrothersApplication.getInstance()
				.getApplicationContext());
		// The card paths come without the trailing separator the name is appended to.
		if (sdcard != null && !sdcard.endsWith("/")) {
			sdcard += "/";
		}
		if (!TextUtils.isEmpty(exsdcard) && !exsdcard.endsWith("/")) {
			exsdcard += "/";
		}
		// An empty external path falls back to the primary. E.g. primary "/sd" with external null
		// gives ["<data>/", "/sd/"]: the external becomes "/sd/" and the primary is dropped as a
		// duplicate. With both cards null, only the data directory remains.
		if (TextUtils.isEmpty(exsdcard)) {
			exsdcard = sdcard;
		}
		List<String> paths = new ArrayList<String>();
		if (dataDirPath != null) {
			paths.add(dataDirPath);
		}
		if (exsdcard != null && !exsdcard.equals(dataDirPath)) {
			paths.add(exsdcard);
		}
		if (sdcard != null && !sdcard.equals(dataDirPath)
				&& !sdcard.equals(exsdcard)) {
			paths.add(sdcard);
		}
		return paths;
	}
}
