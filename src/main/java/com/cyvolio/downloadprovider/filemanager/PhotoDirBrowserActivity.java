/*
 * Shows picture folders in a grid, with a browse mode and a select mode for deleting folders.
 * PictureLoader runs on each resume and posts MSG_LOAD_FINISHED to uiHandler. handleMessage then
 * replaces selectedItems, reorders special directories, and refreshes the grid and empty view. In
 * select mode a bottom bar carries the delete action and the title shows the chosen count, and
 * back leaves select mode before leaving the screen. readOnly, from the base class, hides the
 * delete button in every state.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.filemanager.util.FileDataCallback;
import com.cyvolio.downloadprovider.filemanager.model.ClickController;
import com.cyvolio.downloadprovider.filemanager.core.FileInfoEvent;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileItemLocal;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.filemanager.core.PhotoDirListener;
import com.cyvolio.downloadprovider.filemanager.core.SortSettings;
import com.cyvolio.downloadprovider.filemanager.loader.PictureLoader;
import com.cyvolio.downloadprovider.filemanager.ui.BottomActionHolder;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 图库界面
 */
public class PhotoDirBrowserActivity extends FileManagerBaseActivity {

	String tag = getClass().getSimpleName();
	/**
	 * Per-instance message id, checked first in handleMessage.
	 */
	private final int refreshMsg = MessageIdGenerator.nextId();
	private GridView photoGrid;
	private View emptyView;
	private View gridLayout;
	/**
	 * mode holds one of these two values. setMode changes it together with the bars and the title.
	 */
	private final int modeBrowse = 0;
	private final int modeSelect = 1;
	int screenWidth;
	int mode = modeBrowse;
	/**
	 * Holds every loaded folder and is replaced on each load. The chosen entries are counted
	 * through FileManagerOps.countSelected.
	 */
	List<FileItemLocal> selectedItems = new ArrayList<FileItemLocal>();
	int position = -1;
	protected static final int REQUEST_BASE = MessageIdGenerator.nextId();
	protected BaseAdapter adapter;
	private PhotoDirListener photoDirListener = new PhotoDirCallback(this);

	private TitleBarHolder titleBar;
	private BottomActionHolder bottomHolder;

	/**
	 * Browse mode hides the bottom bar and shows the delete button unless readOnly is set. Select
	 * mode shows the bottom bar and hides the button. Both modes then refresh the title.
	 */
	void setMode(int mode) {
		this.mode = mode;
		if (this.mode == modeBrowse) {
			this.bottomHolder.bottomBar.setVisibility(View.GONE);
			titleBar.rightButton.setVisibility(View.VISIBLE);
			if (readOnly) {
				titleBar.rightButton.setVisibility(View.GONE);
			}
		} else if (this.mode == modeSelect) {
			this.bottomHolder.bottomBar.setVisibility(View.VISIBLE);
			titleBar.rightButton.setVisibility(View.GONE);
		}
		updateTitle();
	}

	/**
	 * Loading is asynchronous; results arrive in handleMessage as MSG_LOAD_FINISHED through
	 * uiHandler.
	 */
	private void loadPictureDirs() {
		PictureLoader loader = new PictureLoader(FileCategory.E_PICTURE_CATEGORY.ordinal());
		loader.load(uiHandler);
	}

	/**
	 * With nothing chosen, this shows a toast asking for at least one folder and stops. Otherwise
	 * it deletes only in select mode, handing the whole list to the inherited deleteItems.
	 */
	final void doBottomBarClickAction() {
		int count = FileManagerOps.countSelected((Collection) selectedItems);
		String tag = this.tag;
		new StringBuilder("doBottomBarClickAction:").append(count);
		if (count == 0) {
			Context context = getApplicationContext();
			ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.show(context, "请至少选择一个目录");
			return;
		}
		if (mode == modeSelect) {
			deleteItems(selectedItems);
		}
	}

	/** 按当前排序规则把匹配特殊前缀的目录移到列表首部或尾部 */
	private void sortDirs() {
		// Prefixes are walked from last to first and each match is moved. Under name-ascending
		// order the first prefix therefore ends up on top. With prefixes [a, b] and list [x, b1,
		// a1], b1 moves first to give [b1, x, a1], then a1 gives [a1, b1, x]. Under any sort other
		// than the two name orders, the item is put back at its own index.
		for (int i = FileItemLocal.SPECIAL_DIR_PREFIXES.length - 1; i >= 0; i--) {
			for (int j = 0; j < selectedItems.size(); j++) {
				String path = selectedItems.get(j).getPath();
				// The path is lower-cased before the prefix test.
				if (path != null && path.toLowerCase().startsWith(FileItemLocal.SPECIAL_DIR_PREFIXES[i])) {
					FileItemLocal item = selectedItems.remove(j);
					if (SortSettings.currentSort == FileInfoEvent.SORT_BY_NAME_ASC) {
						selectedItems.add(0, item);
					} else if (SortSettings.currentSort == FileInfoEvent.SORT_BY_NAME_DES) {
						selectedItems.add(item);
					} else {
						selectedItems.add(j, item);
					}
				}
			}
		}

	}

	final void refreshViews() {
		adapter.notifyDataSetChanged();
		// With an empty list, the delete button is hidden in both modes and the empty view
		// replaces the grid.
		if (selectedItems.size() == 0) {
			titleBar.rightButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			gridLayout.setVisibility(View.GONE);
		} else {
			if (mode == modeBrowse) {
				titleBar.rightButton.setVisibility(View.VISIBLE);
			} else {
				titleBar.rightButton.setVisibility(View.GONE);
			}
			// readOnly overrides the mode-based choice just made.
			if (readOnly) {
				titleBar.rightButton.setVisibility(View.GONE);
			}
			emptyView.setVisibility(View.GONE);
			gridLayout.setVisibility(View.VISIBLE);
		}
	}

	final void updateTitle() {
		String title;
		if (mode == modeBrowse) {
			titleBar.titleText.setText(R.string.fileexplorer_photo);
		} else if (mode == modeSelect) {
			int count = FileManagerOps.countSelected((Collection) selectedItems);
			title = "已经选择了" + count + "个文件夹";
			titleBar.titleText.setText(title);
			// The action text is enabled only when at least one folder is chosen.
			if (count > 0) {
				bottomHolder.actionText.setEnabled(true);
			} else {
				bottomHolder.actionText.setEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair triggers a reload of the folders.
		if (requestCode == 36864 && resultCode == 32768) {
			// 刷新图库列表
			loadPictureDirs();
		}
	}

	@Override
	public void onBackPressed() {
		// In select mode, back does not leave the screen: it clears the selection and returns to
		// browse mode.
		if (mode == modeBrowse) {
			super.onBackPressed();
		} else {
			FileManagerOps.clearSelection(selectedItems);
			setMode(modeBrowse);
			refreshViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_filemanager_photo_dir_browser_activity);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		titleBar = new TitleBarHolder(this);
		titleBar.rightButton.setImageResource(R.drawable.filemanager_delete_selector);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(new DeleteClickListener(this));
		titleBar.titleText.setText(R.string.fileexplorer_photo);
		bottomHolder = new BottomActionHolder(this);
		bottomHolder.actionText.setOnClickListener(new ActionClickListener(this));
		mode = modeBrowse;

		emptyView = findViewById(R.id.emptyRl);
		gridLayout = findViewById(R.id.grid_layout);
		photoGrid = (GridView) findViewById(R.id.photo_dir_grid);
		adapter = new PhotoDirAdapter(this, this);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(new ItemClickListener(this));
		photoGrid.setOnItemLongClickListener(new ItemLongClickListener(this));

		setMode(modeBrowse);
		// The list is still empty at this point, so this sort moves no items.
		sortItems(FileInfoEvent.SORT_BY_NAME_ASC);
		refreshViews();
		// refreshViews just took the empty branch because no folders are loaded yet. These lines
		// show the grid instead until the first load result arrives.
		gridLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		if (readOnly) {
			titleBar.rightButton.setVisibility(View.GONE);
		}
		// This listener is removed again in onDestroy.
		ClickController.getInstance().addListener(photoDirListener);
	}

	@Override
	protected void onDestroy() {
		ClickController.getInstance().removeListener(photoDirListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Folders are reloaded on every resume, so changes made in other screens show up on
		// return.
		loadPictureDirs();
		super.onResume();
	}

	@Override
	protected final void handleMessage(Message msg) {
		if (msg.what == refreshMsg) {
			refreshViews();
		} else if (msg.what == 1100) {
			// 该消息不做处理
		} else if (msg.what == PictureLoader.MSG_LOAD_FINISHED) {
			hideLoadingView();
			@SuppressWarnings("unchecked")
			List<FileItemLocal> folders = (List<FileItemLocal>) msg.obj;
			String tag = this.tag;
			new StringBuilder("handleMessage: find dir:").append(folders.size());
			FileDataCallback<FileItemLocal> items = new FileDataCallback<FileItemLocal>();
			items.addAll(folders);

			// The loaded list replaces the old one outright. Only the special-directory move is
			// applied afterwards, not a full sort.
			selectedItems.clear();
			selectedItems.addAll(items);
			sortDirs();
			refreshViews();
		} else if (msg.what == FileManagerBaseActivity.MSG_DATA_CHANGED) {
			refreshViews();
		}
		super.handleMessage(msg);
	}

	@Override
	protected final void sortItems(FileInfoEvent category) {
		FileDataCallback<FileItemLocal> items = new FileDataCallback<FileItemLocal>();
		items.addAll(selectedItems);
		items.sort(category);
		selectedItems.clear();
		selectedItems.addAll(items);
		sortDirs();
	}

	@Override
	protected final void onItemsDeleted(List<FileItem> items) {
		showLoadingView();
		loadPictureDirs();
		setMode(modeBrowse);
	}

}
