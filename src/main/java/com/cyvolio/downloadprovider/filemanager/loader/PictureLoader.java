/*
 * Groups one category's files by their parent folder on a daemon thread. Each folder becomes a
 * FileItemLocal whose count is the number of matching files directly inside it. The list is posted
 * to the caller's handler as MSG_LOAD_FINISHED.
 */
package com.cyvolio.downloadprovider.filemanager.loader;

import android.os.Handler;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileItemLocal;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the folders holding files of a category (pictures) off the main thread and sends
 * MSG_LOAD_FINISHED with the List of FileItemLocal folders (count = files inside).
 */
public class PictureLoader {
	public static final int MSG_LOAD_FINISHED = MessageIdGenerator.nextId();
	private final FileCategory category;

	/**
	 * The ordinal must be within FileCategory.values(), or the array lookup throws.
	 */
	public PictureLoader(int categoryOrdinal) {
		category = FileCategory.values()[categoryOrdinal];
	}

	public void load(final Handler handler) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// LinkedHashMap keeps the folders in the order their first file was found.
				Map<String, FileItemLocal> dirs = new LinkedHashMap<String, FileItemLocal>();
				for (FileItem item : FileManagerOps.listFiles(category, null)) {
					// The full parent path is the key, so equal folder names under different
					// parents stay apart.
					String parent = new File(item.path).getParent();
					FileItemLocal dir = dirs.get(parent);
					if (dir == null) {
						// Example: /sdcard/DCIM/a.jpg, b.jpg and c.jpg give one folder item for
						// /sdcard/DCIM with count 3.
						dir = new FileItemLocal(new File(parent));
						dirs.put(parent, dir);
					}
					dir.count++;
				}
				List<FileItemLocal> folders = new ArrayList<FileItemLocal>(dirs.values());
				// The folder list is the message's obj and is handled on the handler's thread.
				handler.obtainMessage(MSG_LOAD_FINISHED, folders).sendToTarget();
			}
		}, "filemanager-pictures");
		thread.setDaemon(true);
		thread.start();
	}
}
