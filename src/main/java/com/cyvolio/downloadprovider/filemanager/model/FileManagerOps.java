/*
 * File operations for the file manager, all working on real files. getRoots builds the storage
 * roots to walk. countFiles and listFiles walk them recursively, skipping hidden entries and
 * stopping below MAX_DEPTH, to count files per category or collect one category's files. Rename
 * and delete change the disk and then call notifyChanged, which posts to the main thread and tells
 * each registered FileOpsListener. The listener list is static and guarded by the class lock.
 */
package com.cyvolio.downloadprovider.filemanager.model;

import android.os.Handler;
import android.os.Looper;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.filemanager.core.FileOpsListener;
import com.cyvolio.downloadprovider.filemanager.ui.RenameState;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * File operations of the file manager (count by category, rename, delete) and the listeners told
 * when files change.
 */
public class FileManagerOps {
	/**
	 * These three arrays are index-aligned (category, icon, name at the same index); their order
	 * is the tile order and the order of countFiles's result.
	 */
	public static final FileCategory[] typeCategories = { FileCategory.E_VIDEO_CATEGORY,
			FileCategory.E_MUSIC_CATEGORY, FileCategory.E_PICTURE_CATEGORY, FileCategory.E_BOOK_CATEGORY,
			FileCategory.E_SOFTWARE_CATEGORY, FileCategory.E_ZIP_CATEGORY, FileCategory.E_XLFILES_DOWNLOAD_CATEGORY,
			FileCategory.E_XLFILES_PC_TRANSFER_CATEGORY, FileCategory.E_OTHER_CATEGORY };
	public static final int[] typeIcons = { R.drawable.file_icon_video, R.drawable.file_icon_music,
			R.drawable.file_icon_picture, R.drawable.file_icon_book, R.drawable.file_icon_software,
			R.drawable.file_icon_zip, R.drawable.filemanager_type_download, R.drawable.filemanager_type_pc,
			R.drawable.file_icon_other };
	public static final int[] typeNames = { R.string.fileexplorer_video, R.string.fileexplorer_music,
			R.string.fileexplorer_photo, R.string.fileexplorer_book, R.string.fileexplorer_software,
			R.string.fileexplorer_zip, R.string.fileexplorer_download, R.string.pc_transfer_title,
			R.string.fileexplorer_other };
	/**
	 * Depth 0 is a root: a folder at depth 9 is listed but its entries are discarded, so files up
	 * to eight folder levels below a root are reached.
	 */
	private static final int MAX_DEPTH = 8;
	private static final FileManagerOps instance = new FileManagerOps();
	/**
	 * Guarded by the FileManagerOps.class lock, which the static synchronized methods and
	 * notifyChanged both take.
	 */
	private static final List<FileOpsListener> listeners = new ArrayList<FileOpsListener>();

	protected FileManagerOps() {
	}

	public static FileManagerOps getDefault() {
		return instance;
	}

	public static synchronized void registerListener(FileOpsListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregisterListener(FileOpsListener listener) {
		listeners.remove(listener);
	}

	private static void notifyChanged() {
		// Always posts to the main looper, so listeners run on the main thread even when the
		// change came from a worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<FileOpsListener> current;
				synchronized (FileManagerOps.class) {
					// A snapshot taken under the lock so listeners can register or unregister
					// while the loop runs.
					current = new ArrayList<FileOpsListener>(listeners);
				}
				for (FileOpsListener listener : current) {
					listener.onFilesChanged();
				}
			}
		});
	}

	public static int countSelected(Collection<? extends FileItem> items) {
		int count = 0;
		for (FileItem item : items) {
			if (item.selected) {
				count++;
			}
		}
		return count;
	}

	public static void clearSelection(Collection<? extends FileItem> items) {
		for (FileItem item : items) {
			item.selected = false;
		}
	}

	public static List<String> getDownloadPaths() {
		List<String> paths = new ArrayList<String>();
		// One entry only: the configured download path.
		paths.add(FileConfig.getDownloadPath());
		return paths;
	}

	public static String getCategoryStatName(int ordinal) {
		// Example: E_VIDEO_CATEGORY loses "_CATEGORY" to give E_VIDEO, then its first two
		// characters to give VIDEO, then is lower-cased to video.
		return FileCategory.values()[ordinal].name().replace("_CATEGORY", "").substring(2).toLowerCase();
	}

	/** The storage roots to scan, none inside another. */
	public static List<String> getRoots() {
		List<String> roots = new ArrayList<String>();
		for (String path : new String[] { StorageUtils.getPrimarySdcardPath(), StorageUtils.getSecondarySdcardPath() }) {
			// A storage path that is null is left out.
			if (path != null) {
				roots.add(path);
			}
		}
		for (String path : getDownloadPaths()) {
			// A download path already inside a root is not added, so its files are not walked
			// twice.
			if (!under(path, roots)) {
				roots.add(path);
			}
		}
		return roots;
	}

	static boolean under(String path, List<String> roots) {
		// A separator is added to both sides so /sdcard2 is not taken as under /sdcard, while a
		// path equal to a root counts as under it.
		String p = new File(path).getAbsolutePath() + File.separator;
		for (String root : roots) {
			if (p.startsWith(new File(root).getAbsolutePath() + File.separator)) {
				return true;
			}
		}
		return false;
	}

	/** Counts the files of every tile category; runs off the main thread. */
	public List<FileTypeItem> countFiles() {
		Map<FileCategory, int[]> counts = new EnumMap<FileCategory, int[]>(FileCategory.class);
		for (FileCategory category : FileCategory.values()) {
			// A one-element int array per category works as a counter that can be changed in
			// place, and makes every later get non-null.
			counts.put(category, new int[1]);
		}
		List<String> downloads = getDownloadPaths();
		for (String root : getRoots()) {
			// Roots do not overlap, so each file is counted once per walk.
			count(new File(root), 0, counts, downloads);
		}
		List<FileTypeItem> items = new ArrayList<FileTypeItem>();
		for (FileCategory category : typeCategories) {
			// Only tile categories are returned, in typeCategories order, with icon 0 and a null
			// name.
			items.add(new FileTypeItem(0, null, counts.get(category)[0], category));
		}
		return items;
	}

	private static void count(File dir, int depth, Map<FileCategory, int[]> counts, List<String> downloads) {
		File[] files = dir.listFiles();
		// Unreadable folders and plain files give null and are skipped, as are folders past
		// MAX_DEPTH.
		if (files == null || depth > MAX_DEPTH) {
			return;
		}
		for (File file : files) {
			// Hidden entries are skipped, and a hidden folder's whole subtree with them.
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				count(file, depth + 1, counts, downloads);
			} else {
				counts.get(FileCategoryUtil.getCategory(file.getName()))[0]++;
				// A file under a download path is counted twice: example /sdcard/Download/a.mp4
				// adds one to video and one to download.
				if (under(file.getPath(), downloads)) {
					counts.get(FileCategory.E_XLFILES_DOWNLOAD_CATEGORY)[0]++;
				}
			}
		}
	}

	/** The files of a category under the roots (or under dir when given). */
	public static List<FileItem> listFiles(FileCategory category, String dir) {
		List<FileItem> items = new ArrayList<FileItem>();
		// A given dir wins; otherwise the download category walks only the download paths and
		// every other category walks all roots.
		List<String> roots = dir != null ? java.util.Collections.singletonList(dir)
				: category == FileCategory.E_XLFILES_DOWNLOAD_CATEGORY ? getDownloadPaths() : getRoots();
		for (String root : roots) {
			list(new File(root), 0, category, items);
		}
		return items;
	}

	private static void list(File dir, int depth, FileCategory category, List<FileItem> items) {
		File[] files = dir.listFiles();
		if (files == null || depth > MAX_DEPTH) {
			return;
		}
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				list(file, depth + 1, category, items);
			} else if (category == FileCategory.E_XLFILES_DOWNLOAD_CATEGORY
					|| FileCategoryUtil.getCategory(file.getName()) == category) {
				items.add(new FileItemLocal(file));
			}
		}
	}

	public static void renameFile(RenameState state, Handler handler) {
		// isValid holds renameTo's result; the handler parameter is not used here.
		state.isValid = new File(state.oldPath).renameTo(new File(state.newPath));
		if (state.isValid) {
			// The item's path is updated and listeners are told only when the rename succeeded.
			state.fileItem.path = state.newPath;
			notifyChanged();
		}
	}

	public static void renameDirectory(RenameState state, Handler handler) {
		renameFile(state, handler);
	}

	public static void deleteFiles(List<String> paths) {
		for (String path : paths) {
			delete(new File(path));
		}
		// Listeners are told once, after the whole batch.
		notifyChanged();
	}

	private static void delete(File file) {
		// A plain file has no children, so it is deleted directly; a folder is emptied depth-first
		// first, since a non-empty folder cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Files that appeared (a finished download). */
	public static void addFiles(List<String> paths) {
		notifyChanged();
	}

	/** Files that are gone. */
	public static void removeFiles(List<String> paths) {
		notifyChanged();
	}
}
