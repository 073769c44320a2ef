/*
 * Reports the external storage state through Environment and measures file systems through StatFs.
 * Paths are returned only while the card is mounted, and the size methods return 0 for a path
 * StatFs rejects, so callers get null or 0 rather than an exception.
 */
package com.cyvolio.downloadprovider.display;

import android.os.Environment;
import android.os.StatFs;

import com.cyvolio.downloadprovider.app.BrothersApplication;

import java.io.File;

/**
 * The device's storage: the SD card's state and paths, and the sizes of a mounted path.
 */
public class StorageUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWritable() {
		File dir = Environment.getExternalStorageDirectory();
		// Mounted is checked as well, because a directory object can exist while no card is
		// mounted.
		return isSdCardMounted() && dir != null && dir.canWrite();
	}

	public static boolean isSdCardRemoved() {
		String state = Environment.getExternalStorageState();
		// Both a normal removal and one done without unmounting first count as removed.
		return Environment.MEDIA_REMOVED.equals(state) || Environment.MEDIA_BAD_REMOVAL.equals(state);
	}

	/** True while the card is shared with a computer over USB. */
	public static boolean isSdCardShared() {
		return Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState());
	}

	/** The primary external storage's path while it is mounted, else null. */
	public static String getPrimarySdcardPath() {
		if (!isSdCardMounted()) {
			return null;
		}
		// Only reached when mounted, so the directory is expected to be present.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getSdcardPath() {
		return getPrimarySdcardPath();
	}

	public static String getSdCardPath() {
		return getPrimarySdcardPath();
	}

	/** A second (removable) card named by SECONDARY_STORAGE, when it exists, else null. */
	public static String getSecondarySdcardPath() {
		// SECONDARY_STORAGE may list several paths joined by colons; only the first is used, so
		// "/storage/a:/storage/b" gives "/storage/a" when it is a directory.
		String paths = System.getenv("SECONDARY_STORAGE");
		if (paths == null || paths.length() == 0) {
			return null;
		}
		String path = paths.split(":")[0];
		File dir = new File(path);
		// A path equal to the primary card's is refused, so the same storage is never reported
		// twice.
		return dir.isDirectory() && !path.equals(getPrimarySdcardPath()) ? path : null;
	}

	public static String getExternalSdcardPath() {
		return getSecondarySdcardPath();
	}

	/** The app's storage on the phone itself. */
	public static String getPhoneStoragePath() {
		// Needs BrothersApplication.appContext set before the call.
		return BrothersApplication.appContext.getFilesDir().getAbsolutePath();
	}

	public static long getTotalSize(String path) {
		try {
			StatFs fs = new StatFs(path);
			// Block count times block size: 1000 blocks of 4096 bytes give 4,096,000 bytes; long
			// arithmetic keeps large cards from overflowing.
			return fs.getBlockCountLong() * fs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			// StatFs throws IllegalArgumentException for a path it cannot read, which is reported
			// as size 0.
			return 0;
		}
	}

	public static long getAvailableSize(String path) {
		try {
			StatFs fs = new StatFs(path);
			// Counts only blocks an app may use, not those held back for the system.
			return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public static long getUsedSize(String path) {
		// Measures twice, so the result can be off if usage changes between the two reads; an
		// unreadable path gives 0 - 0 = 0.
		return getTotalSize(path) - getAvailableSize(path);
	}
}
