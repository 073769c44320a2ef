/*
 * A ListView that browses the folder in currentPath. loadItems rebuilds fileItems from disk, with
 * an "up" entry first, then the filtered entries in FileItemComparator order, and passes them to
 * the directory listener. A tap on "up" or on a folder calls open, which pushes the current path
 * on history before moving, so goBack can pop it again. Taps on files flip their selected flag in
 * modes 2 and 3.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileItemLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A folder browser list: the folder's entries (folders first) under an "up" entry; a tap on a
 * folder enters it, on "up" goes back. Mode 2 ticks files, mode 3 every entry.
 */
public class FileManagerDirView extends ListView implements AdapterView.OnItemClickListener {
	final Context context;
	final List<FileItem> fileItems = new ArrayList<FileItem>();
	/**
	 * Default 2; the listener gets it with every folder change.
	 */
	int mode = 2;
	boolean onlyDirectories = true;
	final String primarySdcardPath;
	final String savedSdcardPath;
	/**
	 * Folders left through open, newest last; goBack pops from the end.
	 */
	private final LinkedList<String> history = new LinkedList<String>();
	private final FileManagerDirAdapter adapter;
	private String currentPath;
	private FileDirectoryListener dirListener;

	public FileManagerDirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		String primary = StorageUtils.getPrimarySdcardPath();
		String saved = StorageUtils.getSecondarySdcardPath();
		// Null storage paths are kept as empty strings instead.
		primarySdcardPath = primary == null ? "" : primary;
		savedSdcardPath = saved == null ? "" : saved;
		adapter = new FileManagerDirAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void setOnDirChangedListener(FileDirectoryListener listener) {
		dirListener = listener;
	}

	public void clearHistory() {
		history.clear();
	}

	public void clearItems() {
		fileItems.clear();
	}

	public void setCurrentPath(String path) {
		currentPath = path;
	}

	/**
	 * currentPath must be set first; new File(null) would throw.
	 */
	public void loadItems() {
		fileItems.clear();
		File dir = new File(currentPath);
		// Only the filesystem root has no parent, so only there is the "up" entry missing; its
		// path is the parent folder.
		if (dir.getParentFile() != null) {
			FileItem upper = new FileItem();
			upper.path = dir.getParent();
			upper.fileType = FileCategory.E_XLFILE_UPPER;
			fileItems.add(upper);
		}
		File[] files = dir.listFiles(new VisibleFileFilter(this));
		List<FileItem> entries = new ArrayList<FileItem>();
		// An unreadable folder gives null, and the list then holds just the "up" entry.
		if (files != null) {
			for (File file : files) {
				entries.add(new FileItemLocal(file));
			}
		}
		// Only the real entries are sorted, so the "up" entry stays at index 0.
		Collections.sort(entries, new FileItemComparator(this));
		fileItems.addAll(entries);
		if (dirListener != null) {
			// The listener gets the live fileItems list, not a copy.
			dirListener.onDirectoryChanged(mode, currentPath, fileItems);
		}
	}

	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	public boolean canGoBack() {
		return !history.isEmpty();
	}

	public void goBack() {
		// Throws NoSuchElementException when history is empty, so check canGoBack first; going
		// back does not push again.
		open(history.removeLast(), false);
	}

	private void open(String path, boolean remember) {
		if (remember) {
			// The path being left is saved, including when "up" is tapped, so goBack then returns
			// to the child folder.
			history.add(currentPath);
		}
		currentPath = path;
		loadItems();
		refreshView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = fileItems.get(position);
		// The "up" entry and folders always navigate, whatever the mode, so only files can be
		// ticked.
		if (item.fileType == FileCategory.E_XLFILE_UPPER || item.isDirectory()) {
			open(item.path, true);
		} else if (mode == 2 || mode == 3) {
			// Flips the flag and redraws; nothing else is told.
			item.selected = !item.selected;
			refreshView();
		}
	}
}
