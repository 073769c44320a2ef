/*
 * Shared base for the file manager's list screens. Messages sent to uiHandler reach handleMessage,
 * which subclasses override; showLoadingView and hideLoadingView toggle an optional loading view.
 * deleteItems removes the selected entries of a list and then calls onItemsDeleted, and subclasses
 * also supply sortItems.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.filemanager.core.FileInfoEvent;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the file manager's list screens: a ui handler that passes messages to handleMessage,
 * the loading view, and deleting the chosen items.
 */
public abstract class FileManagerBaseActivity extends BaseActivity {
	/**
	 * Ids come from MessageIdGenerator when the class loads, so they never clash with other ids
	 * from the same generator.
	 */
	public static final int MSG_DATA_CHANGED = MessageIdGenerator.nextId();
	public static final int MSG_REFRESH_LIST = MessageIdGenerator.nextId();

	/** Set by the "read_only" extra: no delete. */
	protected boolean readOnly;
	/**
	 * Built while the activity is constructed, so it runs on that thread's looper, or on the main
	 * looper if the thread has none.
	 */
	protected final CallbackHandler uiHandler = new CallbackHandler(new MessageCallback() {
		@Override
		public void handleMessage(Message msg) {
			FileManagerBaseActivity.this.handleMessage(msg);
		}
	});

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so it is only valid from this point on; a missing extra means
		// full access.
		readOnly = getIntent().getBooleanExtra("read_only", false);
	}

	protected void handleMessage(Message msg) {
	}

	protected void showLoadingView() {
		// Layouts without this view are allowed; both loading methods then do nothing.
		View view = findViewById(R.id.filemanager_loading);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void hideLoadingView() {
		View view = findViewById(R.id.filemanager_loading);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** Deletes the chosen items of the list, then tells onItemsDeleted. */
	protected void deleteItems(List<? extends FileItem> items) {
		// Only entries with selected set are removed; their paths are collected in list order.
		List<FileItem> deleted = new ArrayList<FileItem>();
		List<String> paths = new ArrayList<String>();
		for (FileItem item : items) {
			if (item.selected) {
				deleted.add(item);
				paths.add(item.path);
			}
		}
		// With nothing selected, nothing is deleted and onItemsDeleted is not called.
		if (!deleted.isEmpty()) {
			FileManagerOps.deleteFiles(paths);
			onItemsDeleted(deleted);
		}
	}

	protected abstract void sortItems(FileInfoEvent order);

	protected abstract void onItemsDeleted(List<FileItem> items);
}
