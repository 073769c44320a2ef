/*
 * Builds folder paths under one root: the app's external files folder, or its internal files
 * folder when there is no external one. Each folder is made on every request, and its path is
 * returned with a trailing separator. Only the download folder can move: its path comes from
 * ConfigManager, and setDownloadPath stores a new one and passes the resolved folder to
 * DownloadService when an instance exists. The storage figures use StatFs on the base folder, so
 * they measure the volume that holds the root.
 */
package com.cyvolio.downloadprovider.config;

import android.content.Context;
import android.os.StatFs;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.service.DownloadService;

import java.io.File;

/**
 * The app's folders, under its external files folder when there is one, else its files folder.
 * Each path ends with a separator and is made when asked for.
 */
public class FileConfig {

	private static String dir(File parent, String name) {
		File dir = name == null ? parent : new File(parent, name);
		// mkdirs also makes missing parents and does nothing when the folder already exists, so
		// every getter can call it each time.
		dir.mkdirs();
		// For example, a folder /a/files/download gives "/a/files/download/", so callers can
		// append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}

	private static File root(Context context) {
		File external = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is not available, which is when the
		// internal folder is used.
		return external != null ? external : context.getFilesDir();
	}

	public static String getBasePath() {
		return dir(root(BrothersApplication.appContext), null);
	}

	/** The download folder: the one chosen in the settings, else "download" in the app's folder. */
	public static String getDownloadDir() {
		String chosen = ConfigManager.getInstance().getString(ConfigManager.KEY_DOWNLOAD_PATH);
		// A chosen path is used as given; no "download" subfolder is added to it.
		return chosen != null ? dir(new File(chosen), null) : dir(root(BrothersApplication.appContext), "download");
	}

	/** Also tells the running download service, so new tasks go to the new folder. */
	public static void setDownloadPath(String path) {
		ConfigManager.getInstance().setString(ConfigManager.KEY_DOWNLOAD_PATH, path);
		if (DownloadService.getInstance() != null) {
			// Passes the resolved folder, with its trailing separator, not the raw path stored
			// above.
			DownloadService.getInstance().setDownloadPath(getDownloadDir());
		}
	}

	public static String getDownloadPath() {
		return getDownloadDir();
	}

	/** Where the download engine keeps its own state. */
	public static String getEngineDir(Context context) {
		return dir(root(context), "engine");
	}

	public static String getIconCacheDir() {
		return dir(root(BrothersApplication.appContext), "icons");
	}

	public static String getIconDir() {
		return getIconCacheDir();
	}

	public static String getTorrentDir() {
		return dir(root(BrothersApplication.appContext), "torrent");
	}

	public static boolean isStorageAvailable() {
		File root = root(BrothersApplication.appContext);
		// True only when the root exists as a folder and the app can write to it.
		return root.isDirectory() && root.canWrite();
	}

	public static long getTotalStorage() {
		StatFs fs = new StatFs(getBasePath());
		// Total bytes are the block count times the block size, using long values; for example,
		// 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is beyond int range.
		return fs.getBlockCountLong() * fs.getBlockSizeLong();
	}

	public static long getAvailableStorage() {
		StatFs fs = new StatFs(getBasePath());
		// Counts only the blocks open to apps, which can be fewer than the free blocks.
		return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
	}
}
