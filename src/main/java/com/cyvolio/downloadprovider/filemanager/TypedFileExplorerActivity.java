/*
 * Shows the files of one category in a FileExplorerView and acts on them. start hands the FileList
 * over through a static field and passes only the category ordinal in the intent; onCreate turns
 * the ordinal back into a category, picks the title and loads the list. A tap opens the file. A
 * long press stores the item and opens a FileOperateDialog, whose four callbacks this activity
 * reuses as open, delete, rename and details. File-change messages schedule a reload of the same
 * list one second later.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.filemanager.core.FileInfoEvent;
import com.cyvolio.downloadprovider.filemanager.filelist.FileList;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView;
import com.cyvolio.downloadprovider.filemanager.ui.FileItemActionListener;
import com.cyvolio.downloadprovider.filemanager.ui.FileOperateDialog;
import com.cyvolio.downloadprovider.filemanager.ui.ItemActionCallback;
import com.cyvolio.downloadprovider.filemanager.ui.RenameDialog;
import com.cyvolio.downloadprovider.openwith.FileOpener;
import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

/**
 * The files of one category: a tap opens the file, a long press offers open, delete, rename and
 * details.
 */
public class TypedFileExplorerActivity extends FileManagerBaseActivity implements FileItemActionListener,
		ItemActionCallback {
	/**
	 * A FileList is not put in the intent, so start leaves it here for onCreate; if start was
	 * never called in this process it stays null and nothing is loaded.
	 */
	private static FileList pendingList;
	private FileExplorerView explorerView;
	/**
	 * Set by onItemLongPressed; the four dialog callbacks below all act on this item.
	 */
	private FileItem pressedItem;

	public static void start(Context context, FileList fileList, FileCategory category) {
		pendingList = fileList;
		Intent intent = new Intent(context, TypedFileExplorerActivity.class);
		// Only the ordinal travels; onCreate maps it back through FileCategory.values().
		intent.putExtra("category", category.ordinal());
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager_typed_explorer_activity);
		// A missing extra falls back to ordinal 0, the first FileCategory constant.
		FileCategory category = FileCategory.values()[getIntent().getIntExtra("category", 0)];
		TitleBarHolder titleBar = new TitleBarHolder(this);
		// typeCategories and typeNames are index-aligned, so the index of the matching category
		// picks the name string; with no match the title keeps its layout text.
		for (int i = 0; i < FileManagerOps.typeCategories.length; i++) {
			if (FileManagerOps.typeCategories[i] == category) {
				titleBar.titleText.setText(FileManagerOps.typeNames[i]);
			}
		}
		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		explorerView = (FileExplorerView) findViewById(R.id.file_explorer);
		explorerView.itemActionListener = this;
		// readOnly comes from the base activity and selects mode 0 instead of the default 1.
		explorerView.mode = readOnly ? 0 : 1;
		if (pendingList != null) {
			explorerView.load(pendingList);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Either of these two message codes posts a reload one second later instead of reloading
		// at once; each such message posts another delayed reload.
		if (msg.what == 1100 || msg.what == 1101) {
			uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1000);
		} else if (msg.what == MSG_REFRESH_LIST && pendingList != null) {
			// Reloading reuses pendingList, so the files are listed from disk again.
			explorerView.load(pendingList);
		}
	}

	@Override
	protected void sortItems(FileInfoEvent order) {
		// The view's list is sorted in place, then the adapter is told to redraw.
		explorerView.sortFiles(order);
		explorerView.notifyDataChanged();
	}

	@Override
	protected void onItemsDeleted(List<FileItem> items) {
		// Deleted items are dropped from the shown list directly instead of listing the folder
		// again.
		explorerView.fileList.removeAll(items);
		explorerView.notifyDataChanged();
	}

	@Override
	public boolean onItemCheckChanged(int position) {
		// A tap opens the file at once; no item is ticked.
		FileOpener.open(explorerView.fileList.get(position).path, "filemanager");
		return true;
	}

	@Override
	public boolean onItemLongPressed(int position) {
		// Remembered before the dialog shows, because its callbacks arrive later with no position.
		pressedItem = explorerView.fileList.get(position);
		FileOperateDialog dialog = new FileOperateDialog(this);
		dialog.setOperateListener(this);
		dialog.show();
		return true;
	}

	/** Open. */
	@Override
	public void onEnterEditMode() {
		FileOpener.open(pressedItem.path, "filemanager");
	}

	/** Delete. */
	@Override
	public void onExitEditMode() {
		// The item is flagged as selected and passed as a one-item list to the base class's
		// deleteItems.
		pressedItem.selected = true;
		deleteItems(java.util.Collections.singletonList(pressedItem));
	}

	/** Rename. */
	@Override
	public void onDeleteSelected() {
		// The activity's uiHandler is passed to the rename dialog.
		new RenameDialog(this, pressedItem, uiHandler).show();
	}

	/** Details. */
	@Override
	public void onRefresh() {
		// The details dialog shows the path, the size formatted with precision 2 and the formatted
		// date on three lines; OK only closes it.
		new android.app.AlertDialog.Builder(this).setTitle(pressedItem.getName())
				.setMessage(pressedItem.path + "\n" + com.cyvolio.downloadprovider.util.FileSizeUtil
						.formatSizeWithPrecision(pressedItem.size, 2) + "\n" + pressedItem.getFormattedDate())
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
