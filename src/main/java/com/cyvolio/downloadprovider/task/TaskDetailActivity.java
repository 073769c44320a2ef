/*
 * Shows one task's details once the download service exists. onCreate either sets up at once or
 * waits for requestInstance, and the mPanel guard makes initDetail run only once. The panel, the
 * sub-file list controller and the popups are made there. Static helpers that take the activity as
 * an argument do the tab switches, deletions and menu actions. onResume and onPause pass the
 * foreground state to the panel and keep the sub-file listeners registered only while tab 0 is
 * shown in front. Lifecycle code checks mPanel because the service may answer after the screen has
 * resumed.
 */
package com.cyvolio.downloadprovider.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.EditBarView;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadCallback;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.bt.BtFileListController;
import com.cyvolio.downloadprovider.task.view.KeyLinearLayout;

/**
 * The detail screen of one task: the panel with its information and actions (tab 1) and, for BT
 * tasks, the list of sub-files (tab 0). The title menu adds files to a BT task or deletes
 * sub-files; the menu key offers delete, the download list, refresh and close.
 */
public class TaskDetailActivity extends ThunderTask {
	private static final String EXTRA_TASK_ID = "taskId";

	/** The edit bar over the sub-file list; editing itself is the list controller's. */
	final class EditBar {
		final EditBarView views;

		EditBar(EditBarView views) {
			this.views = views;
		}

		boolean isEditing() {
			return mBtController.isEditing();
		}

		void toggleEditMode() {
			mBtController.toggleEditMode();
		}

		void onRightClick() {
			mBtController.toggleSelectAll();
		}

		/**
		 * Shows the bar only while the list is in edit mode; hide also brings back the title bar.
		 */
		void show() {
			if (isEditing()) {
				views.barLayout.setVisibility(View.VISIBLE);
			}
		}

		void hide() {
			views.barLayout.setVisibility(View.GONE);
			mTitleBar.setVisibility(View.VISIBLE);
		}
	}

	/** The row under the sub-file list holding its delete button. */
	static final class BottomBar {
		final View actions;

		BottomBar(View actions) {
			this.actions = actions;
		}

		void showActions() {
			actions.setVisibility(View.VISIBLE);
		}

		void hideActions() {
			actions.setVisibility(View.GONE);
		}
	}

	static final class DetailLayout {
		View mHideView;
	}

	static final class ViewHolder {
		View animView;
	}

	/**
	 * -1 until a tab is chosen; 0 means the sub-file list is shown, which the back key and
	 * onResume check.
	 */
	int mTabIndex = -1;
	String mTaskUrl;
	EditBar mEditBar;
	BottomBar mBottomBar;
	ConfirmDialog mConfirmDialog;
	final DetailLayout mDetailLayout = new DetailLayout();
	final ViewHolder viewHolder = new ViewHolder();

	private int mTaskId = -1;
	private TaskInfo mTaskInfo;
	private TaskDetailPanel mPanel;
	private BtFileListController mBtController;
	private final TaskDetailTabListener mTabListener = new TaskDetailTabListener(this);
	private final TaskDetailClickListener2 mClickListener = new TaskDetailClickListener2(this);
	private View mTitleBar;
	private View mBtLayout;
	private PopupWindow mGroupPopup;
	private PopupWindow mMenu;
	/**
	 * True between onResume and onPause; initDetail reads it to resume the panel when the service
	 * answered late.
	 */
	private boolean mForeground;
	/**
	 * Makes onLayoutReady run only on the first focus after the panel exists.
	 */
	private boolean mLayoutReady;
	/**
	 * Whether the list controller's listeners are registered, so watchBtFiles neither adds nor
	 * removes them twice.
	 */
	private boolean mBtRegistered;

	public static void start(Context context, int taskId) {
		Intent intent = new Intent(context, TaskDetailActivity.class);
		intent.putExtra(EXTRA_TASK_ID, taskId);
		// A non-Activity context needs a new task to start a screen.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_activity);
		mTaskId = getIntent().getIntExtra(EXTRA_TASK_ID, -1);
		// If the service is already up, the screen is set up now; otherwise setup waits for the
		// callback.
		if (DownloadService.getInstance() != null) {
			initDetail();
		} else {
			DownloadService.requestInstance(new DownloadCallback() {
				@Override
				public void onServiceReady(DownloadService service) {
					initDetail();
				}
			});
		}
	}

	private void initDetail() {
		// Guards the late callback: nothing is done if the screen is closing, and a second call
		// finds the panel already made.
		if (isFinishing() || mPanel != null) {
			return;
		}
		mTaskInfo = DownloadService.getInstance().getTaskById(mTaskId);
		// A task the service no longer knows closes the screen.
		if (mTaskInfo == null) {
			finish();
			return;
		}
		// A BT task is identified by its torrent path, and any other task by its url.
		mTaskUrl = mTaskInfo.mTorrentPath != null ? mTaskInfo.mTorrentPath : mTaskInfo.mUrl;
		mTitleBar = findViewById(R.id.titlebar);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.task_detail_title);
		mEditBar = new EditBar(new EditBarView(this));
		mEditBar.hide();
		mBottomBar = new BottomBar(findViewById(R.id.downloadcontrol));
		mDetailLayout.mHideView = findViewById(R.id.task_detail_scroll);
		viewHolder.animView = findViewById(R.id.task_detail_loading);
		mBtLayout = findViewById(R.id.task_detail_bt_layout);
		// Type 1 is BT, and only BT tasks get the tab row and the title menu icon.
		boolean bt = mTaskInfo.mTaskType == 1;
		findViewById(R.id.task_detail_tabs).setVisibility(bt ? View.VISIBLE : View.GONE);
		findViewById(R.id.titlebar_right_iv).setVisibility(bt ? View.VISIBLE : View.GONE);
		int[] ids = {R.id.titlebar_left, R.id.editbar_left, R.id.editbar_right, R.id.titlebar_right_iv,
				R.id.task_detail_group_bt_file_list, R.id.task_detail_group_common_info};
		for (int id : ids) {
			findViewById(id).setOnClickListener(mClickListener);
		}
		mPanel = new TaskDetailPanel(this);
		mPanel.init();
		mBtController = new BtFileListController(this);
		mBtController.initViews();
		mBtController.setTaskInfo(mTaskInfo);
		// Starts on the information tab, leaving edit mode first.
		showCommonInfo(false);
		// If onResume ran before the service answered, it skipped the panel, so the panel is
		// resumed now.
		if (mForeground) {
			mPanel.onResume();
		}
	}

	public TaskInfo getTaskInfo() {
		return mTaskInfo;
	}

	public boolean isForeground() {
		return mForeground;
	}

	public void refreshTask(TaskInfo info) {
		// Null is ignored, so the last known task is kept.
		if (info != null) {
			mTaskInfo = info;
			mTaskId = info.mTaskId;
			mBtController.setTaskInfo(info);
		}
	}

	/** The loading cover fades out once the panel has its first data. */
	public void setLoading(boolean loading) {
		if (loading) {
			viewHolder.animView.setVisibility(View.VISIBLE);
		} else if (viewHolder.animView.getVisibility() == View.VISIBLE) {
			Animation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(300);
			fade.setAnimationListener(new HideOnAnimationEndListener(this));
			viewHolder.animView.startAnimation(fade);
		}
	}

	public void showBtFileList() {
		mTabListener.onTabChanged(0);
	}

	public void showCommonInfo(boolean animate) {
		// Edit mode is left before the tab changes, so the list does not stay in edit state while
		// hidden.
		if (mBtController.isEditing()) {
			mBtController.toggleEditMode();
		}
		mTabListener.onTabChanged(1);
	}

	public void hideDetail(boolean animate) {
		finish();
	}

	/** Leaves the edit look of the screen; the list leaves its own edit state. */
	public void exitEditMode(boolean animate) {
		onExitEditMode(animate);
	}

	public void onEnterEditMode(boolean animate) {
		mTitleBar.setVisibility(View.GONE);
		mEditBar.views.barLayout.setVisibility(View.VISIBLE);
		// the long press may have picked a file already
		mBtController.updateDeleteButton();
	}

	public void onExitEditMode(boolean animate) {
		mEditBar.views.barLayout.setVisibility(View.GONE);
		mTitleBar.setVisibility(View.VISIBLE);
	}

	public void setSelectedCount(String count) {
		// count is shown through the task_detail_selected_count format string.
		mEditBar.views.titleText.setText(getString(R.string.task_detail_selected_count, count));
	}

	/** The task changed under the list (sub-files deleted): reread it, or close when it is gone. */
	public void onTaskChanged(boolean animate) {
		// A stopped service is treated like a deleted task.
		TaskInfo info = DownloadService.getInstance() == null ? null
				: DownloadService.getInstance().getTaskById(mTaskId);
		if (info == null) {
			finish();
			return;
		}
		refreshTask(info);
		// The panel gets the new object directly before updateViews redraws it.
		mPanel.taskInfo = info;
		mPanel.updateViews(info, false);
	}

	public void dismissMenu() {
		// Does nothing when the menu was never made or is not showing.
		if (mMenu != null && mMenu.isShowing()) {
			mMenu.dismiss();
		}
	}

	/** Menu item 1 asked to delete the task; the checkbox says whether its files go too. */
	static void deleteTask(TaskDetailActivity activity, boolean deleteFile) {
		if (DownloadService.getInstance() != null) {
			// Flag 1 asks for the files to be deleted with the task, and 0 keeps them; the screen
			// closes even when the service is gone.
			DownloadService.getInstance().deleteTask(activity.mTaskId, deleteFile ? 1 : 0, null);
		}
		activity.finish();
	}

	/** Shows the page of the tab. */
	static void showTab(TaskDetailActivity activity, int tab) {
		// Tab 0 shows the sub-file list and any other value shows the information scroll view; the
		// two tab buttons follow as selected states.
		activity.mBtLayout.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		activity.mDetailLayout.mHideView.setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
		activity.findViewById(R.id.task_detail_group_bt_file_list).setSelected(tab == 0);
		activity.findViewById(R.id.task_detail_group_common_info).setSelected(tab != 0);
	}

	/** The sub-file list is fetched and kept fresh while its tab is shown. */
	static void watchBtFiles(TaskDetailActivity activity, int tab) {
		// Example: resuming on tab 0 registers once, and onPause passes 1, which unregisters. A
		// second call with the same tab changes nothing.
		if (tab == 0 && !activity.mBtRegistered) {
			activity.mBtController.registerListeners();
			activity.mBtRegistered = true;
		} else if (tab != 0 && activity.mBtRegistered) {
			activity.mBtController.unregisterListeners();
			activity.mBtRegistered = false;
		}
	}

	/** The title menu of a BT task: add files to it, delete sub-files. */
	static void toggleGroupMenu(TaskDetailActivity activity) {
		// Built on first use and then kept. -2 is WRAP_CONTENT for both sides, and true makes the
		// popup focusable so its key listener gets keys.
		if (activity.mGroupPopup == null) {
			KeyLinearLayout layout = (KeyLinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.task_detail_group_menu, null);
			layout.findViewById(R.id.task_detail_group_add).setOnClickListener(activity.mClickListener);
			layout.findViewById(R.id.task_detail_group_delete).setOnClickListener(activity.mClickListener);
			layout.setOnKeyEventListener(new TaskDetailKeyListener(activity));
			layout.setOnTouchListener(new TaskDetailOutsideTouchListener(activity));
			activity.mGroupPopup = new PopupWindow(layout, -2, -2, true);
			activity.mGroupPopup.setOutsideTouchable(true);
		}
		// A second press closes the popup. Opening it also switches to the sub-file tab.
		if (activity.mGroupPopup.isShowing()) {
			activity.mGroupPopup.dismiss();
		} else {
			activity.showBtFileList();
			activity.mGroupPopup.showAsDropDown(activity.findViewById(R.id.titlebar_right_iv));
		}
	}

	static void dismissGroupMenu(TaskDetailActivity activity) {
		if (activity.mGroupPopup != null && activity.mGroupPopup.isShowing()) {
			activity.mGroupPopup.dismiss();
		}
	}

	static void confirmDelete(TaskDetailActivity activity) {
		// The menu popup is closed first, so it does not stay over the dialog.
		activity.dismissMenu();
		activity.mConfirmDialog = new ConfirmDialog(activity);
		activity.mConfirmDialog.setMessage(activity.getString(R.string.task_detail_delete_confirm));
		activity.mConfirmDialog.showCheckBox();
		activity.mConfirmDialog.setCheckBoxText(activity.getString(R.string.task_detail_delete_file));
		activity.mConfirmDialog.setLeftButtonText(activity.getString(R.string.cancel));
		activity.mConfirmDialog.setRightButtonText(activity.getString(R.string.task_detail_delete));
		activity.mConfirmDialog.setRightButtonListener(new TaskDetailConfirmListener(activity));
		activity.mConfirmDialog.show();
	}

	static void openDownloadList(TaskDetailActivity activity) {
		activity.dismissMenu();
		// Goes through DownloadListActivity.start, so an existing list screen is brought back and
		// the screens above it close.
		DownloadListActivity.start(activity);
	}

	static void reloadTask(TaskDetailActivity activity) {
		activity.dismissMenu();
		// Refresh reuses onTaskChanged, so a task deleted in the meantime closes the screen.
		activity.onTaskChanged(false);
	}

	static void closeFromMenu(TaskDetailActivity activity) {
		activity.dismissMenu();
		activity.finish();
	}

	private void showMenu() {
		if (mMenu == null) {
			KeyLinearLayout layout = (KeyLinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.task_detail_menu, null);
			int[] ids = {R.id.task_detail_menu_first, R.id.task_detail_menu_second, R.id.task_detail_menu_third,
					R.id.task_detail_menu_forth};
			for (int id : ids) {
				layout.findViewById(id).setOnClickListener(mClickListener);
			}
			layout.setOnKeyEventListener(new TaskDetailMenuKeyListener(this));
			layout.setOnTouchListener(new TaskDetailMenuTouchListener(this));
			// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; the popup is shown at the
			// bottom of the window.
			mMenu = new PopupWindow(layout, -1, -2, true);
			mMenu.setOutsideTouchable(true);
		}
		mMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before setup finishes, the menu key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && mPanel != null) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// On the sub-file tab the list controller may consume back before the screen closes.
		if (mBtController != null && mTabIndex == 0 && mBtController.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can arrive before the service answers, so onLayoutReady runs on the first focus
		// change that finds the panel made.
		if (hasFocus && !mLayoutReady && mPanel != null) {
			mLayoutReady = true;
			mPanel.onLayoutReady();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mForeground = true;
		if (mPanel != null) {
			mPanel.onResume();
			// Listeners are registered again only if the sub-file tab was showing when the screen
			// paused.
			if (mTabIndex == 0) {
				watchBtFiles(this, 0);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mForeground = false;
		if (mPanel != null) {
			mPanel.onPause();
			// Passing 1 unregisters whatever tab is shown, so no list updates arrive while the
			// screen is in the background.
			watchBtFiles(this, 1);
		}
	}

	@Override
	protected void onDestroy() {
		// Popups are dismissed before the window goes away, so none outlives the activity.
		dismissGroupMenu(this);
		dismissMenu();
		if (mPanel != null) {
			mPanel.destroy();
		}
		super.onDestroy();
	}
}
