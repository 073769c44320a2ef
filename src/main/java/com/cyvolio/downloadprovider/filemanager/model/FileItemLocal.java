/*
 * A FileItem that also records whether its path is exactly the primary or secondary storage root,
 * and holds a counter that PictureLoader fills per folder. It also builds the lower-case camera
 * and screenshot prefixes once, when the class loads.
 */
package com.cyvolio.downloadprovider.filemanager.model;

import com.cyvolio.downloadprovider.display.StorageUtils;

import java.io.File;

/**
 * A file or folder on this device's storage; a storage root is a mount point.
 */
public class FileItemLocal extends FileItem {
	/** Lower-case path prefixes of the folders shown first (camera and screenshots). */
	public static final String[] SPECIAL_DIR_PREFIXES = specialDirs();

	public boolean isMountPoint;
	/** The number of entries counted into this item (pictures of a folder). */
	public int count;

	public FileItemLocal(File file) {
		super(file);
		// Compares absolute paths exactly, so a subfolder of a card is not a mount point; a null
		// storage path never matches.
		isMountPoint = file.getAbsolutePath().equals(StorageUtils.getPrimarySdcardPath())
				|| file.getAbsolutePath().equals(StorageUtils.getSecondarySdcardPath());
	}

	public String getMountPath() {
		// Null for anything that is not a storage root.
		return isMountPoint ? path : null;
	}

	private static String[] specialDirs() {
		String root = StorageUtils.getPrimarySdcardPath();
		// With no primary storage path known, the array is empty.
		if (root == null) {
			return new String[0];
		}
		// Lower-cased so callers can compare lower-case paths; example: root /storage/emulated/0
		// gives /storage/emulated/0/dcim and /storage/emulated/0/pictures/screenshots.
		root = root.toLowerCase();
		return new String[] { root + "/dcim", root + "/pictures/screenshots" };
	}
}
