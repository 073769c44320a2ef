/*
 * Lists the files that TransferUtils.listTransferFiles returns, and keeps the mode, the selection
 * and the header in step. refreshFileList reloads on create, on resume and on every new intent.
 * updateViewState then shows the empty view, the title's delete entry (browse mode with files) and
 * the bottom bar (select mode). updateSelectedState sets the title and whether delete is enabled.
 * Row taps, long presses, the batch delete and the handler live in helper classes that get this
 * activity and use its package-visible fields and static helpers. Intent callbacks and handler
 * messages are dropped in onDestroy.
 */
package com.cyvolio.downloadprovider.tmp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.ui.FileOperateDialog;
import com.cyvolio.downloadprovider.filemanager.ui.ItemActionCallback;
import com.cyvolio.downloadprovider.filemanager.ui.RenameDialog;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.util.IntentCallbackManager;
import com.cyvolio.downloadprovider.util.IntentCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PC 传输文件列表: the files received from the PC. Mode 1202 browses (tap opens, long-press menu),
 * mode 1201 selects files for a batch delete. Opening it starts the transfer service.
 */
public class PCTransferFileListActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = PCTransferFileListActivity.class.getSimpleName();

	/**
	 * Replaced by a new list on every refresh.
	 */
	List<File> fileList = new ArrayList<File>();
	/**
	 * Files picked for batch delete. File equality is by path, so a picked file survives a refresh
	 * while it is still listed.
	 */
	List<File> selectedFiles = new ArrayList<File>();
	int selectedPosition = -1;
	int mode = 1202;
	final FileListHandler handler = new FileListHandler(this);
	FileListAdapter adapter;
	final ItemActionCallback longClickCallback = new FileActionHandler(this);
	private final IntentCallbacks intentCallbacks = new FileListActivityCallback(this);
	private TitleBarHolder titleBar;
	private View emptyView;
	private View bottomBar;
	private TextView deleteButton;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_transfer_file_list_activity);
		startService(new Intent(this, TMPService.class));
		titleBar = new TitleBarHolder(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setImageResource(R.drawable.filemanager_delete_selector);
		titleBar.rightButton.setOnClickListener(this);
		emptyView = findViewById(R.id.pc_transfer_empty);
		bottomBar = findViewById(R.id.bottom);
		deleteButton = (TextView) findViewById(R.id.acitonTv);
		deleteButton.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.pc_transfer_list);
		// The adapter must exist before refreshFileList, which notifies it.
		adapter = new FileListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		IntentCallbackManager.register(intentCallbacks);
		// On first start, onResume refreshes again straight after this.
		refreshFileList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		refreshFileList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFileList();
	}

	@Override
	protected void onDestroy() {
		IntentCallbackManager.unregister(intentCallbacks);
		// Pending messages, such as the one each selection toggle sends, would otherwise reach a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In select mode, back only returns to browse mode and keeps the screen open.
		if (mode == 1201) {
			leaveSelectMode(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.leftButton) {
			onBackPressed();
		} else if (v == titleBar.rightButton) {
			// Select mode starts with nothing picked, so the delete button in the bottom bar stays
			// disabled until a file is chosen.
			mode = 1201;
			selectedFiles.clear();
			adapter.notifyDataSetChanged();
			updateViewState();
		} else if (v == deleteButton && !selectedFiles.isEmpty()) {
			// Reached only with files selected. The prompt and BatchDeleteListener both receive
			// the count at the time of the tap.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setContent(getString(R.string.adhoc_sure_del, selectedFiles.size()));
			dialog.setOnConfirmListener(new BatchDeleteListener(this, selectedFiles.size()));
			dialog.show();
		}
	}

	/** Reloads the received files; selections of files that are gone are dropped. */
	final void refreshFileList() {
		fileList = TransferUtils.listTransferFiles();
		// retainAll uses File.equals, which compares paths, so a renamed file loses its selection.
		selectedFiles.retainAll(fileList);
		adapter.notifyDataSetChanged();
		updateViewState();
	}

	final void updateViewState() {
		boolean empty = fileList.isEmpty();
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		// The select-mode entry is offered only in browse mode, and only when there are files.
		titleBar.rightButton.setVisibility(mode == 1202 && !empty ? View.VISIBLE : View.GONE);
		bottomBar.setVisibility(mode == 1201 ? View.VISIBLE : View.GONE);
		updateSelectedState();
	}

	final void updateSelectedState() {
		if (mode == 1201) {
			// Select mode titles by the number picked. Browse mode shows the title followed by the
			// file count, so three files give the title then (3).
			titleBar.titleText.setText(getString(R.string.pc_transfer_selected, selectedFiles.size()));
		} else {
			titleBar.titleText.setText(getString(R.string.pc_transfer_title) + "(" + fileList.size() + ")");
		}
		deleteButton.setEnabled(!selectedFiles.isEmpty());
	}

	final void showLongClickMenu(ItemActionCallback callback) {
		FileOperateDialog dialog = new FileOperateDialog(this);
		dialog.setOperateListener(callback);
		dialog.show();
	}

	final void showRenameDialog(FileItem item, Handler callbackHandler) {
		new RenameDialog(this, item, callbackHandler).show();
	}

	final void showFileDetail(String path, int type) {
		// Size (two decimals), time and parent folder are read from the file system now. A file
		// removed since listing reads length and time as 0.
		File file = new File(path);
		String detail = getString(R.string.pc_transfer_detail, file.getName(),
				FileSizeUtil.formatSizeWithPrecision(file.length(), 2),
				DateFormat.format("yyyy-MM-dd kk:mm", file.lastModified()), file.getParent());
		new AlertDialog.Builder(this).setTitle(R.string.file_operate_show_details).setMessage(detail)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** The file's format (extension) for the reports. */
	static String fileFormat(String name) {
		return FileUtil.getFileExtension(name);
	}

	/** Toggles the file's selection from a row tap in select mode. */
	static void toggleSelection(PCTransferFileListActivity activity, CheckBox checkBox, File file) {
		// The checkbox is flipped first and the list follows its new state; the indexOf check
		// keeps a file from being added twice.
		checkBox.setChecked(!checkBox.isChecked());
		if (checkBox.isChecked()) {
			if (activity.selectedFiles.indexOf(file) == -1) {
				activity.selectedFiles.add(file);
			}
		} else {
			activity.selectedFiles.remove(file);
		}
		activity.handler.sendEmptyMessage(1000);
	}

	static void showLoading(PCTransferFileListActivity activity, String message) {
		// Each call stores a new dialog; dismissLoading closes only the one stored last.
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.setMessage(message);
		activity.loadingDialog.show();
	}

	/** Leaves select mode. */
	static void leaveSelectMode(PCTransferFileListActivity activity) {
		// Clearing before the mode change means the redrawn rows and title show no selection.
		activity.selectedFiles.clear();
		activity.mode = 1202;
		activity.adapter.notifyDataSetChanged();
		activity.updateViewState();
	}

	static void dismissLoading(PCTransferFileListActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			// Clearing the reference makes a second call do nothing.
			activity.loadingDialog = null;
		}
	}
}
