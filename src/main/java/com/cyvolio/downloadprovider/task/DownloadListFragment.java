/*
 * Shows download tasks in two pages of a ScrollLayout, unfinished tasks (INDEX_OTHER_TASKS) and
 * finished tasks (INDEX_FINISHED_TASKS), and lets the user pause, resume, open, delete or
 * redownload them through DownloadService. mCurrentView picks the current list view, adapter, tab
 * styling and which tips may appear, so most methods read it before acting. Every service request
 * passes mHomePageHandler as its reply target, and results come back through callbacks such as
 * onTaskStateChanged, onDeleteTask and handleBatchOperatingResult. The per-task mIsOperating flag
 * is set before a request and cleared when its result or a state change arrives, which keeps a
 * second tap from sending a duplicate request. Lifecycle order matters: onCreateView inflates and
 * calls initActivity, onResume calls operateResume once the service exists, onPause drops
 * foreground status, and onDestroyView calls destoryActivity to unregister everything.
 */
package com.cyvolio.downloadprovider.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.AppLaunchParams;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.ui.EditBarView;
import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;
import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.BatchDeleteDialog;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog2;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.ApkInfo;
import com.cyvolio.downloadprovider.display.ApkInfoLoader;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.filemanager.FileManagerDirActivity;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.settings.ChooseSDcardActivity;
import com.cyvolio.downloadprovider.frame.settings.SpeedDetectionActivity;
import com.cyvolio.downloadprovider.frame.settings.TaskSettingActivity;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.TaskRecordManager;
import com.cyvolio.downloadprovider.model.protocol.resourceinfo.ResourceInfo;
import com.cyvolio.downloadprovider.model.protocol.resourceinfo.ResourcePosterInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.notification.NotificationHelper;
import com.cyvolio.downloadprovider.openwith.FileOpener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskIdLists;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.service.TaskProgressListener;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;
import com.cyvolio.downloadprovider.task.create.CreateTaskDialog;
import com.cyvolio.downloadprovider.task.util.BitmapUtil;
import com.cyvolio.downloadprovider.task.view.BaseTaskListAdapter;
import com.cyvolio.downloadprovider.task.view.KeyLinearLayout;
import com.cyvolio.downloadprovider.task.view.StoragePopupWindow;
import com.cyvolio.downloadprovider.task.view.TaskItemViewListener;
import com.cyvolio.downloadprovider.task.view.TaskListAdapterOne;
import com.cyvolio.downloadprovider.task.view.TaskListAdapterZero;
import com.cyvolio.downloadprovider.task.view.TaskListView;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.FileTypeUtil;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;
import com.cyvolio.downloadprovider.util.screen.DisplayUtils;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends BaseFragment{
	
	static final String TAG = DownloadListFragment.class.getSimpleName();
	
	/**
	 * Argument keys read from getArguments(); when the ARG_KEY_WHICHACTIVITY flag is true,
	 * initMember sets bCreateFromSeperate, which changes what the left title button and the bottom
	 * delete bar do.
	 */
	public static final String ARG_KEY_WHICHACTIVITY = "from_which_activity";
	public static final String ARG_KEY_SLIDE = "from_slide";
	/**
	 * Tip type keys; showTip, hideTip and handleTipClick compare against these strings to pick one
	 * of the four tip banners, and a null or unknown type does nothing.
	 */
	private static final String TYPE_CHECK_NETWORK = "type_check_network";
	private static final String TYPE_INSUFFICIENT_STORAGE = "type_storage";
	private static final String TYPE_SDCARD_STATE = "type_sdcard";
	private static final String TYPE_NET_DISABLE = "type_net_disable";	
	
	/** treat as constant */	
	public static final int INDEX_ALL = -1;
	/**
	 * List indices, also used directly as ScrollLayout page numbers by scrollToPage(mCurrentView);
	 * INDEX_ALL (-1) tells notifyTaskListChanged and updateTasksToListView to act on the current
	 * list.
	 */
	public static final int INDEX_OTHER_TASKS = 0;
	public static final int INDEX_FINISHED_TASKS = 1;
	
	// 通知栏参数
	public static final String EXTRA_KEY_BUNDLE = "from_bundle";
	/**
	 * Keys of the bundle stored under EXTRA_KEY_BUNDLE in the arguments; handleOnNewIntent reads
	 * them to pick a list, report where the user came from and highlight a task.
	 */
	public static final String EXTRA_KEY_WHICH = "switch_which";
	public static final String EXTRA_KEY_FINISH = "finish_or";
	public static final String EXTRA_KEY_FROM = "from";
	public static final String EXTRA_KEY_TASKID = "focus_taskid";
	public static final String EXTRA_VALUE_FROM_DONE_NOTI = "from_done_noti";
	public static final String EXTRA_VALUE_FROM_DONE_LIST_NOTI = "from_donelist_noti";
	public static final String EXTRA_VALUE_FROM_RUNNING_NOTI = "from_running_noti";

	
	/**
	 * Handler message ids for mHomePageHandler; MSG_ID_ADJUST_NUMBER is posted 100 ms later by
	 * sendMsgToAdjustNumberWidget, and MSG_ID_SEND_SEENTASKS 1000 ms later by updateTaskSeenToDe.
	 */
	private static final int MSG_ID_REFRESH_LIST = 0x11112222;
	private static final long DELAY_ADJUST_NUMBER = 100;
	private static final int MSG_ID_ADJUST_NUMBER = 0x11112223;	
	private static final long DELAY_SEND_SEENTASKS = 1000;
	private static final int MSG_ID_SEND_SEENTASKS = 0x11112224;
	private static final boolean NEED_ADVERTISE = false;
	
	/** sdcard和网络的状态 */
	/** 网络和sdcard都不可用 */
	private static final int STATE_BOTH_DISABLE = 0;
	/** 网络可用*/
	private static final int STATE_NET_ENABLE = 16;
	/** sdcard可用 */
	private static final int STATE_SD_ENABLE = 32;
	/** 网络流畅 */
	private static final int STATE_NETWORK_GOOD = 64;
	
	/**
	 * Bottom popup with storage information; showStorageView keeps it hidden while the delete bar
	 * is visible, because both occupy the bottom edge.
	 */
	private StoragePopupWindow mStorageWin;
	ViewGroup mMenuView;
	/**
	 * Options menu popup, built lazily by initMenu the first time onMenuPressed runs, so it stays
	 * null until then.
	 */
	PopupWindow mMenu;
	private View mMenuItemDelete;
	private View mMenuItemDownloadSettings;
	private View mMenuItemExit;
	private View mMenuItemNetworkCheck;
	private View mMenuItemPauseAll;
	private View mMenuItemStartAll;
	private View mMenuRow1Layout;
	private View mMenuRow2Layout;
	
	/**
	 * Normal and edit title bars; handleTitleBarByEditMode swaps them with animations, and
	 * exitEditMode(true) swaps them instantly.
	 */
	TitleBarHolder mLyNormalTitle = null;
	EditBarView mLyEditTitle = null;
	
	private LinearLayout mLyAdvertise = null;
	private ImageView mImgAdCancel = null;
	
	private ScrollLayout mScrollLayout = null;
	
	private TaskListView mLvFinished = null;//已完成
	private TaskListView mLvOther = null; //正在下载
	/**
	 * Bottom delete bar shown during edit mode; its enabled state follows the selection count and
	 * its visibility decides whether the storage popup may appear.
	 */
	LinearLayout mLyBottomDel = null;
	
	private TextView mTvOtherTasks = null;
	private View mTvFinishedTasksLy = null;
	private TextView mTvFinishedTasks = null;
	private View mLyOtherEmpty = null;
	private View mLyFinishEmpty = null;
	
	/**
	 * Badge beside the finished tab; updateNumberFlagWidget sets its text and
	 * adjustNumberFlagWidget positions it.
	 */
	private TextView mTvNumberFlag = null;
	
	private FrameLayout mLyAllTips = null;
	private LinearLayout mLyStorageTip = null;
	private ImageView mImgStorageIcon = null;
	private TextView mTvStorageContent = null;
	private ImageView mBtnStorageOpt = null;

	private LinearLayout mLyCheckTip = null;
	private ImageView mImgCheckIcon = null;
	private TextView mTvCheckContent = null;
	private ImageView mBtnCheckOpt = null;

	private LinearLayout mLySDCardTip = null;
	private ImageView mImgSDCardIcon = null;
	private TextView mTvSDCardContent = null;
	private ImageView mBtnSDCardOpt = null;

	private LinearLayout mLyNetworkTip = null;
	private ImageView mImgNetworkIcon = null;
	private TextView mTvNetworkContent = null;
	private ImageView mBtnNetworkOpt = null;

	/**
	 * Batch operation popup and its rows, created once in showBatchPW and reused afterwards.
	 */
	private PopupWindow mBatchPw = null;
	private TextView mBatchPause = null;
	private TextView mBatchStart = null;
	private TextView mSwitchCreate = null;
	private ImageView mBatchPauseDivider = null;
	private ImageView mBatchStartDivider = null;
	private ImageView mSwitchCreateDivider = null;
	
	/**
	 * The two adapters, created in initTaskListMemeber; getCurrentTaskAdapter returns one of them
	 * according to mCurrentView.
	 */
	private TaskListAdapterOne mAdapterFinished = null;//已完成
	private TaskListAdapterZero mAdapterOther = null; //正在下载
	
	private View.OnClickListener mWidgetClickListener = null;
	private TaskItemViewListener mTaskViewListener = null;	
	private PageSelectCallback mScrollPageChangeListener = null;
	
	/**
	 * Edit-mode animations, loaded together by loadEditBarAnimation on the first edit-mode change;
	 * exitEditMode(true) only touches mEditBarAnimIn after edit mode was entered, which loaded it.
	 */
	private Animation mEditBarAnimIn = null;
	private Animation mEditBarAnimOut = null;
	private Animation mDelAnimIn = null;
	private Animation mDelAnimOut = null;	
	
	/** 存储卡状态广播 */
	private final MediaStateReceiver mSdCardReceiver = new MediaStateReceiver(this, (byte) 0);
	/**
	 * Connectivity receiver registered in initActivity and unregistered in destoryActivity; each
	 * register must be matched by exactly one unregister.
	 */
	private final NetworkStateReceiver mNetworkReceiver = new NetworkStateReceiver(this);
	/**
	 * Reply target for every DownloadService request and for delayed messages; created in
	 * initOtherMember and registered with the service in initActivity and operateResume.
	 */
	DownloadListHandler mHomePageHandler = null;
	private TaskListSizeChangedListener mTaskListSizeChangedListener = null;
	
	/**
	 * Bitmask of STATE_NET_ENABLE (16), STATE_SD_ENABLE (32) and STATE_NETWORK_GOOD (64); it
	 * starts as 64, so the net-enable bit stays clear until updateNetworkOrSDCardState reports a
	 * connection, and 64|32 = 96 means good network plus mounted card.
	 */
	int mNetAndSDCardState = STATE_NETWORK_GOOD;
	/**
	 * Index of the visible list; it decides the list view, adapter, tab style and tip visibility
	 * everywhere in this class.
	 */
	int mCurrentView = INDEX_OTHER_TASKS;	
	private TaskProgressListener mTaskStateChangedListener = null;
	
	/**
	 * Tasks sent in the latest batch request; getBatchOperateTasks always returns this same list
	 * object, so callers append to it directly.
	 */
	private ArrayList<TaskInfo> mBatchOperateTasks = new ArrayList<TaskInfo>();
	
	/**
	 * When set, onDeleteTask recreates a redownloaded task from this URL instead of the task's own
	 * URL.
	 */
	String mTagUrl = null;

	private boolean bFinishedOrSwitch = false; // true 完成  false 切换
	boolean bCreateFromSeperate = false;
	/**
	 * Navigation guard: each switchTo* method sets it before starting a page or dialog, so a
	 * second quick tap does nothing; operateResume clears it when the fragment returns.
	 */
	boolean bSwitchToOther = false;
	
	/**
	 * Set when a notification names a task; setListViewSelection scrolls to the highlighted row
	 * once and then clears it.
	 */
	private boolean bNeedUpdateListViewSelection = false;
	/**
	 * Set on each switch to the finished list; updateTaskSeenToDe consumes it so the service hears
	 * about seen tasks once per switch.
	 */
	boolean bNeedUpdateTaskSeen = false;
	
	private boolean mResourcePosterInfoGetted = false;
	private List<ResourcePosterInfo> mResourcePosterInfoList = null;
	
	/**
	 * One-shot flag; checkPreviewInsufficientStorage sets it before scanning and nothing in this
	 * class clears it, so the scan runs at most once per fragment instance.
	 */
	private boolean mCheckPreviewOutOfSpaceTask = false;
	
	ConfirmDialog mResumeTaskDialog = null;
	ConfirmDialog2 mDeleteDialog = null;
	private BatchDeleteDialog mBatchDelDialog = null;
	ConfirmDialog mRedownloadDialog = null;
	private LoadingDialog mRedownProDialog = null;
	private InfoDialog mHintDialog = null;
	
	/**
	 * Whether each list is estimated to be taller than the screen; recomputed for both lists by
	 * updateTaskListOverOnePageState after every list reload.
	 */
	boolean mIsOtherLVOverOnePage = false;
	boolean mIsFinisheLVOverOnePage = false;
	
	public DownloadListFragment(){
		
	}
	
	/**
	 * Places the badge just right of the finished tab's title: left margin = line width + (line
	 * width - title width) / 2 + title width + 3 dp, so a 200 px line, an 80 px title and 6 px
	 * margin give 200 + 60 + 80 + 6 = 346 px. It reads measured sizes, so it gives useful margins
	 * only after the tab has been laid out.
	 */
	void adjustNumberFlagWidget() {
		if(mTvNumberFlag == null){
			return;
		}
		final int margin = DensityUtils.dip2px(getApplicationContext(), 3);
		final int bgHeight = mTvNumberFlag.getBackground().getIntrinsicHeight();
		final int ly_tv_height = mTvFinishedTasks.getHeight();
		final Rect bounds = new Rect();
		mTvFinishedTasks.getLineBounds(0, bounds);

		final String title = BrothersApplication.getInstance().getString(
				R.string.download_list_task_finished);
		TextPaint textPaint = mTvFinishedTasks.getPaint();
		final int titleWidth = Math.round(textPaint.measureText(title));
		final int marginleft = bounds.width() + (bounds.width() - titleWidth)
				/ 2 + titleWidth + margin;
		// Centers the badge vertically: a 48 px tab and a 20 px badge background give (48 - 20) /
		// 2 = 14 px.
		final int morginTop = (ly_tv_height - bgHeight) / 2;
		new StringBuilder()
				.append("marginLeft[").append(marginleft).append("]")
				.append("marginTop[").append(morginTop).append("]");

		// The cast needs a RelativeLayout parent; pinning to the parent's top-left makes the
		// margins absolute offsets from that corner.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvNumberFlag.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.setMargins(marginleft, morginTop, 0, 0);
		mTvNumberFlag.setLayoutParams(lp);
		if(canShowNumberWidget())mTvNumberFlag.setVisibility(View.VISIBLE);
	}
	
    /**
     * Builds a play request only for a non-null task whose mCanVodFlag is 257 and whose state is
     * not 3; otherwise it returns null, which startVodPlay reports as failure.
     */
    private final VideoResource buildVodBaseRequest(TaskInfo task) {
    	VideoResource request = null;
    	if (task != null && 257 == task.mCanVodFlag
    			&& 3 != task.mTaskState) {
    		request = new VideoResource();
    		request.cid = task.cid;
    		request.fileSize = task.mFileSize;
    		request.gcid = task.gcid;
    		request.title = task.mFileName;
    		request.url = task.mUrl;
    		request.playType = PlayType.normal;
    		request.format = task.mVodFormat;
    	}
    	return request;
    }

	
	/**
	 * False when the badge is missing or its text is null, empty or exactly "0"; a capped "99+"
	 * still counts as showable.
	 */
	private final boolean canShowNumberWidget() {
		boolean canShow = false;
		
		if(null != mTvNumberFlag){
			CharSequence text = mTvNumberFlag.getText();
			if(!(text == null
					|| text.length() <= 0
					|| text.equals("0")))
				canShow = true;
		}		
		
		return canShow;
	}

	/**
	 * Toggles edit mode on the current list; entering needs at least one task, so an empty list
	 * ignores the request.
	 */
	final void changeEditMode() {
		if (getCurrentListView().isEditMode()) {
			exitEditMode(false);
		} else if (getCurrentTaskCount() > 0) {
			enterEditMode(null, null, false);
		}
	}

	/**
	 * Called from updateTasksToListView, so the menu button is enabled only while the current list
	 * has tasks.
	 */
	private void checkBatchBtnUseable(boolean use){
		mLyNormalTitle.menuButton.setEnabled(use);
	}
	
	/**
	 * Scans unfinished tasks for failure code 112 or 3173 and reports a shortage if such a task is
	 * in state 1 or its file path contains the root of the configured storage (type 1 phone, type
	 * 2 card). Other storage types leave prevPath null, so only the state-1 test can match.
	 */
	private boolean checkInsufficientStorage() {
		boolean offSpace = false;
		List<TaskInfo> failedTasks = DownloadService.getInstance()
				.getUnfinishedTasks();
		String prevPath = null;
		int storageType = ConfigManager.getInstance().getStorageType();
		if(storageType == 1){
			prevPath = StorageUtils.getPhoneStoragePath();
		}else if(storageType == 2){
			prevPath = StorageUtils.getSdCardPath();
		}
		for (int i = 0; i < failedTasks.size(); i++) {
			TaskInfo task = failedTasks.get(i);
			if (task.mTaskFailedCode == 112L
					|| task.mTaskFailedCode == 3173L) {
				if (task.mTaskState == 1) {
					offSpace = true;
					break;
				}
				if(!TextUtils.isEmpty(task.mFilePath)
						&& !TextUtils.isEmpty(prevPath)
						&& task.mFilePath.contains(prevPath)){
					offSpace = true;
					break;
				}
			}
		}
		return offSpace;
	}

	private void checkPreviewInsufficientStorage() {
		if (DownloadService.getInstance() == null || mCheckPreviewOutOfSpaceTask || mLyStorageTip == null){
			return;
		}
		mCheckPreviewOutOfSpaceTask = true;
		boolean offSpace = checkInsufficientStorage();

		if (offSpace) {
			showTip(TYPE_INSUFFICIENT_STORAGE, true);
		}
	}
	
	/**
	 * Notification id 8000 clears every notification, and a nonzero task_id cancels that task's
	 * notification; a bundle can trigger both.
	 */
	private void clearNoti(final Bundle data) {
		int notiId = data.getInt("noti_id", 0);
		int taskId = data.getInt("task_id", 0);

		new StringBuilder()
				.append("clearNoti noti_id=").append(notiId)
				.append(",task_id=").append(taskId);
		if (notiId == 8000) {
			NotificationHelper.getInstance(getApplicationContext());
			NotificationHelper.clearAll();
		}

		if (taskId != 0) {
			NotificationHelper.getInstance(getApplicationContext()).cancelNotification(taskId);
		}
	}
	
    private void clearNotification(final TaskInfo task) {
        NotificationHelper.getInstance(getActivity()).clearTaskNotification(task);
    }
    
	/**
	 * Clears the task's notification before asking the service to delete; the result goes to
	 * mHomePageHandler and the return value is whatever the service returns.
	 */
	final boolean deleteTask(final TaskInfo task) {
        // 清除通知栏
		NotificationHelper.getInstance(getApplicationContext()).clearTaskNotification(task);
		return deleteTaskByService(task);
	}
	
	private boolean deleteTaskByService(final TaskInfo task){
		return DownloadService.getInstance().deleteTask(task.mTaskId, 1, mHomePageHandler);		
	}
	
	/**
	 * Teardown counterpart of initActivity. A pending seen-tasks message is sent at once instead
	 * of being dropped with the handler, the service's list index goes back to the unfinished
	 * list, and the handler is detached from it. Then the receivers are unregistered, edit mode is
	 * left without animation, highlights are cleared and the adapters are detached.
	 */
	private void destoryActivity() {
		if(mHomePageHandler.hasMessages(MSG_ID_SEND_SEENTASKS)){
			mHomePageHandler.removeMessages(MSG_ID_SEND_SEENTASKS);
			notifyTaskSeekToDe();
		}
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().setCurrentListIndex(INDEX_OTHER_TASKS);
			DownloadService.getInstance().removeListHandler(mHomePageHandler);
			DownloadService.getInstance().unregisterHandler(mHomePageHandler);
			DownloadService.getInstance().unregisterTaskCountHandler(mHomePageHandler);
		}
		unregisterNetworkReceiver();
		unregisterSDCardReceiver();
		exitEditMode(true);
		setHighLightTaskId(-1, -1);
		mLvFinished.setAdapter(null);
		mLvOther.setAdapter(null);
		mScrollLayout.setPageSelectCallback(null);
	}	

	/**
	 * The reference is cleared only when dismiss succeeds; an exception is printed and the old
	 * dialog stays referenced.
	 */
	final void dismissBatchDelDialog() {
		if (null != mBatchDelDialog) {
			try {
				mBatchDelDialog.dismiss();
				mBatchDelDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dismissDeleteDialog() {
		if(mDeleteDialog != null){
			try {
				if (mDeleteDialog.isShowing()) {
					mDeleteDialog.dismiss();
				}
				mDeleteDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Dismissing after the window is gone can throw, so the menu is dismissed only while the
	 * activity is alive and those exceptions are printed.
	 */
	final void dismissMenu(){
		if(mMenu != null && getActivity() != null && !getActivity().isFinishing()){
			try{
				mMenu.dismiss();
			}catch(IllegalStateException e){
			    e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dismissRedownProDialog(){
		if(null != mRedownProDialog){
			try{
				if(mRedownProDialog.isShowing()){
					mRedownProDialog.dismiss();
				}
				mRedownProDialog = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}		
	}
	
	private void dismissRedownloadDialog() {
		if(mRedownloadDialog != null){
			try {
				if (mRedownloadDialog.isShowing()) {
					mRedownloadDialog.dismiss();
				}
				mRedownloadDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dismissResumeTaskDialog(){
		if(null != mResumeTaskDialog){
			mResumeTaskDialog.dismiss();
			mResumeTaskDialog = null;
		}
	}
	
	/**
	 * Returns true whenever the batch popup was showing, even if a finishing activity skipped the
	 * dismiss, so the caller treats the event as handled.
	 */
	final boolean dismissSharePW() {
		boolean dismissed = false;
		if (mBatchPw != null && mBatchPw.isShowing()) {
			if(getActivity() != null && !getActivity().isFinishing()){
				try{
					mBatchPw.dismiss();
				}catch(IllegalStateException e){
				    e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}				
			}
			dismissed = true;
		}
		return dismissed;
	}

	final void dismissStrorageView() {
		if (mStorageWin != null && getActivity() != null && !getActivity().isFinishing()){
			try{
				mStorageWin.dismiss();
			}catch(IllegalStateException e){
			    e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Back is consumed only to leave edit mode; in normal mode it returns false so the host can
	 * handle it.
	 */
	final boolean dispatchBackEvent() {
		boolean back = false;
		TaskListView listView = getCurrentListView();
		if (listView != null && listView.isEditMode()) {
			exitEditMode(false);
			back = true;
		}
		return back;
	}

	/**
	 * In edit mode a press only toggles selection, through handleTasksInEditMode. Otherwise it
	 * enters edit mode, shows the edit bars, selects the pressed task, updates the count title and
	 * redraws the rows; a long press also reports action 4006.
	 */
	final void enterEditMode(final View view, final TaskInfo task,
			final boolean bLongClick) {
		if (getCurrentListView().isEditMode()) {
			handleTasksInEditMode(view, task);
		} else {
			getCurrentListView().enterEditMode();
			handleTitleBarByEditMode(true);
			getCurrentTaskAdapter().toggleSelected(task);
			handleTitleByTaskClick();
			getCurrentTaskAdapter().refresh(false, -1);
			if (bLongClick) {
				StatReporter3.reportTaskAction(4006, null, null);
			}
		}
	}
	
	/**
	 * bClickBack true hides the edit bar and delete bar instantly, and is used on list switches
	 * and teardown; false plays the exit animations. The null checks allow calls before the
	 * adapters exist, which count as not editing.
	 */
	final void exitEditMode(final boolean bClickBack) {
		boolean bEdit;
		if(null != getCurrentListView() && null != getCurrentTaskAdapter()){
			bEdit = getCurrentListView().isEditMode();
		}else{
			bEdit = false;
		}
		
		if (bEdit) {
			getCurrentTaskAdapter().clearSelection();
			getCurrentListView().exitEditMode();
			if (bClickBack) {
				mLyBottomDel.setVisibility(View.GONE);
				showStorageView();
				mEditBarAnimIn.cancel();
				mLyEditTitle.barLayout.clearAnimation();
				mLyEditTitle.barLayout.setVisibility(View.GONE);
				mLyNormalTitle.titleBarLayout.setVisibility(View.VISIBLE);
			} else {
				handleTitleBarByEditMode(false);
				getCurrentTaskAdapter().refresh(false, -1);
			}
		}
	}

	/**
	 * Binds the four tip banners, each with an icon, text and button; mPageRoot must already be
	 * inflated.
	 */
	private void findTipView() {
		mLyAllTips = (FrameLayout) findViewById(R.id.layout_download_list_tips);
		mLyStorageTip = (LinearLayout) findViewById(R.id.layout_download_list_insufficient_storage);
		mImgStorageIcon = (ImageView) findViewById(R.id.img_download_list_storage_tip);
		mTvStorageContent = (TextView) findViewById(R.id.tv_download_list_storage_content);
		mBtnStorageOpt = (ImageView) findViewById(R.id.btn_download_list_storage_opt);

		mLyCheckTip = (LinearLayout) findViewById(R.id.layout_download_list_check_network);
		mImgCheckIcon = (ImageView) findViewById(R.id.img_download_list_checknet_icon);
		mTvCheckContent = (TextView) findViewById(R.id.tv_download_list_checknet_content);
		mBtnCheckOpt = (ImageView) findViewById(R.id.btn_download_list_checknet_opt);

		mLySDCardTip = (LinearLayout) findViewById(R.id.layout_download_list_sdcard);
		mImgSDCardIcon = (ImageView) findViewById(R.id.img_download_list_sdcard_icon);
		mTvSDCardContent = (TextView) findViewById(R.id.tv_download_list_sdcard_content);
		mBtnSDCardOpt = (ImageView) findViewById(R.id.btn_download_list_sdcard_opt);

		mLyNetworkTip = (LinearLayout) findViewById(R.id.layout_download_list_network);
		mImgNetworkIcon = (ImageView) findViewById(R.id.img_download_list_network_icon);
		mTvNetworkContent = (TextView) findViewById(R.id.tv_download_list_network_content);
		mBtnNetworkOpt = (ImageView) findViewById(R.id.btn_download_list_network_opt);
	}
	
	/**
	 * Runs inside initWidget after onCreateView has inflated mPageRoot; every later widget call
	 * depends on these lookups.
	 */
	private void findView() {
		mLyNormalTitle = new TitleBarHolder(mPageRoot);
		mLyEditTitle = new EditBarView(mPageRoot);
		
		mLyAdvertise = (LinearLayout) findViewById(R.id.layout_download_list_advertise);
		mImgAdCancel = (ImageView) findViewById(R.id.img_download_list_ad_cancel);
		
		findTipView();

		mScrollLayout = (ScrollLayout) findViewById(R.id.layout_download_list_tasklist_flipper);
		
		mLvFinished = (TaskListView) findViewById(R.id.lv_download_list_finished);
		mLvOther = (TaskListView) findViewById(R.id.lv_download_list_other);
		mLyBottomDel = (LinearLayout) findViewById(R.id.layout_download_list_delete_bottom);
		
		mTvOtherTasks = (TextView) findViewById(R.id.tv_download_list_option_other);
		mTvFinishedTasksLy = findViewById(R.id.tv_download_list_option_finished_ly);
		mTvFinishedTasks = (TextView) findViewById(R.id.tv_download_list_option_finished);
		mLyOtherEmpty = findViewById(R.id.layout_download_list_other_empty);
		mLyFinishEmpty = findViewById(R.id.layout_download_list_finished_empty);
		
		mTvNumberFlag = (TextView)findViewById(R.id.tv_download_list_number_flag);
	}

	/**
	 * Mode 0 returns the shared list unchanged, mode 1 clears it, and mode 2 first resets
	 * mIsOperating on each member and then clears it. For example, after a batch pause of tasks 4
	 * and 7, mode 2 frees both rows and leaves the list empty.
	 */
	final List<TaskInfo> getBatchOperateTasks(final int mode) {
		if (mode != 0) {
			if (mode == 2) {
				int size = mBatchOperateTasks.size();
				TaskInfo task = null;
				for (int i = 0; i < size; i++) {
					task = mBatchOperateTasks.get(i);
					task.mIsOperating = false;
				}

			}
			mBatchOperateTasks.clear();
		}
		return mBatchOperateTasks;
	}
	
	/**
	 * Any index other than INDEX_OTHER_TASKS selects the finished list.
	 */
	private TaskListView getCurrentListView() {
		TaskListView listView = (mCurrentView == INDEX_OTHER_TASKS) ? mLvOther
				: mLvFinished;
		return listView;
	}

	final BaseTaskListAdapter getCurrentTaskAdapter() {
		BaseTaskListAdapter adapter = (mCurrentView == INDEX_OTHER_TASKS) ? mAdapterOther
				: mAdapterFinished;
		return adapter;
	}

	final int getCurrentTaskCount() {
		int count = 0;
		BaseTaskListAdapter adapter = getCurrentTaskAdapter();
		if (null != adapter) {
			count = adapter.getCount();
		}

		return count;
	}

	/**
	 * Hides the banner and saves the first poster's id, so onGetResourcePosterInfo skips that
	 * poster later. Unless bDelete is set, it opens the poster link in the browser, or for an
	 * app-list poster converts each resource to DownData and opens the list.
	 */
	final void handleAdvertiseClick(final boolean bDelete){		
		StatReporter3.reportNoticeClick();		
		handleAdvertiseFailedOrCanceled();
		if(mResourcePosterInfoList != null && !mResourcePosterInfoList.isEmpty()){
			ResourcePosterInfo resList = mResourcePosterInfoList.get(0);			
			if(null != resList && resList.id != null){
				BitmapUtil.getPreferences(getApplicationContext())
				.edit().putString("advertise_prev_id", resList.id)
				.commit();
			}
			if(!bDelete){
				if(!resList.isAppList){
	                WebLauncher.init();
	                WebLauncher.launchUrl(mActivity, resList.linkUrl, true, BrowserPageInfo.unknow);				    
				}else{
					List<ResourceInfo> tempList = resList.resources;
					ArrayList<DownData> downDataList = new ArrayList<DownData>();
					for(ResourceInfo info : tempList){
						DownData data = new DownData();
						data.url = info.url;
						data.name = info.fileName;
						data.fileSize = info.fileSize;
						data.title = info.title;
						data.packageName = info.packageName;
						data.iconUrl = info.iconUrl;
						data.resourceId = info.resourceId;
						data.refUrl = info.refUrl;
						downDataList.add(data);
					}					
					AppLaunchParams params = new AppLaunchParams(0, "apk", 1, 0);
					WebLauncher.init();
					WebLauncher.launchApkList(getActivity(), null, downDataList, params);
				}
			}
		}
	}
	
	private void handleAdvertiseFailedOrCanceled(){
		mLyAdvertise.setVisibility(View.GONE);		
		setLyAdvertiseBackground(null);
	}
	
	/**
	 * Frees every task whose id appears in secondaryIds by scanning all service tasks for each id;
	 * any other object type is ignored.
	 */
	final void handleBatchOperatingResult(final Object object) {
		if (object instanceof TaskIdLists) {
			List<Integer> taskIds = ((TaskIdLists) object).secondaryIds;
			List<TaskInfo> list = DownloadService.getInstance().getAllTasks();
			int size = taskIds.size();
			TaskInfo task;
			for (int i = 0; i < size; i++) {
				int taskId = taskIds.get(i).intValue();
				for (int j = 0; j < list.size(); j++) {
					task = list.get(j);
					if (task.mTaskId == taskId) {
						task.mIsOperating = false;
					}
				}
			}
		}
	}

	/**
	 * Returns the opener's type code, or 0 when the file was handled another way. An APK with
	 * install state 4 is launched, or leads to the main page if it is this app's own package;
	 * other APKs and all other files open through openFile. Only the non-APK path passes the
	 * "openwith" tag, so only it reports a stat. Torrent files go to the BT create page.
	 */
	private int handleFile(final String name, final String path, final TaskInfo task){
		int type = 0;
		if (FileTypeUtil.isApkFile(name)) {
			ApkInfo apkInfo = ApkInfoLoader.loadApkInfo(mActivity.getBaseContext(), path);
			int status = ApkInfoLoader.getInstallState(mActivity.getBaseContext(), apkInfo);
			if (status == 4) {
				String packageName = apkInfo.getPackageName();
				if((packageName != null && packageName.equals(mActivity.getPackageName()))){
					switchToThunderPage();					
				}else{
					ApkInfoLoader.launchApp(mActivity.getBaseContext(), packageName);
				}
			} else {
				type = openFile(path, null);
			}
		} else if (FileTypeUtil.isTorrentFile(name)) {
			switchToCreateBtTaskPage(path, 9);
		} else {
			type = openFile(path, "openwith");
		}
		return type;
	}
	
	/**
	 * Tips about the network appear only on the unfinished list. With state 96 (64|32) the
	 * good-network bit is set, so the check tip is hidden, while bit 16 is clear, so the
	 * net-disable tip is shown.
	 */
	final void handleNetDisableTipBySwitch(final int switchIndex){
		if(switchIndex == INDEX_OTHER_TASKS){
			if((mNetAndSDCardState&STATE_NETWORK_GOOD) == STATE_BOTH_DISABLE){
				showTip(TYPE_CHECK_NETWORK, false);
			}else{
				hideTip(TYPE_CHECK_NETWORK);
			}
			if((mNetAndSDCardState&STATE_NET_ENABLE) == STATE_BOTH_DISABLE){
				showTip(TYPE_NET_DISABLE, false);
			}else{
				hideTip(TYPE_NET_DISABLE);
			}
		}else {
			hideTip(TYPE_NET_DISABLE);
			hideTip(TYPE_CHECK_NETWORK);
		}
	}

	/**
	 * First switches by EXTRA_KEY_WHICH, then reports the source notification type. When a task id
	 * is present, its state overrides the earlier switch (state 3 goes to the finished list) and a
	 * one-time scroll is requested. Highlighting runs after the switch so which = -1 targets the
	 * new view, and an id of -1 clears both highlights.
	 */
	private void handleOnNewIntent(final Bundle bundle) {
		if (bundle != null) {
			int switchIndex = bundle.getInt(EXTRA_KEY_WHICH, -1);
			bFinishedOrSwitch = bundle.getBoolean(EXTRA_KEY_FINISH, false);
			if (switchIndex == 0) {
				switchToOtherTasksView(false, true);
			} else if (INDEX_FINISHED_TASKS == switchIndex) {
				switchToFinishedTasksView(false, true, false);
			}
			String from = bundle.getString(EXTRA_KEY_FROM);
			if (!TextUtils.isEmpty(from)) {
				if (from.equals(EXTRA_VALUE_FROM_DONE_NOTI)) {
					StatReporter3.reportTargetClick("oneFinish");
				} else if (from.equals(EXTRA_VALUE_FROM_DONE_LIST_NOTI)) {
					StatReporter3.reportTargetClick("multiFinish");
				} else if (from.equals(EXTRA_VALUE_FROM_RUNNING_NOTI)) {
					StatReporter3.reportTargetClick("running");
				}
			}
			int taskId = bundle.getInt(EXTRA_KEY_TASKID, -1);
			if (-1 != taskId) {
				bNeedUpdateListViewSelection = true;
				if(DownloadService.getInstance() != null){
					TaskInfo info = DownloadService.getInstance().getTaskById(taskId);
					if(info != null){
						if(3 == info.mTaskState){
							switchToFinishedTasksView(false, true, false);
						}else{
							switchToOtherTasksView(false, true);
						}					
					}					
				}
			}
			setHighLightTaskId(taskId, -1);
			clearNoti(bundle);
		}
	}
	
	/**
	 * The selected tab gets 16 sp text and the other tab 14 sp.
	 */
	final void handleOptionTitleBySwitch(final int switchIndex){
		if(switchIndex == INDEX_OTHER_TASKS){
			mTvFinishedTasksLy.setSelected(false);
			mTvFinishedTasks.setTextSize(14);
			mTvOtherTasks.setSelected(true);
			mTvOtherTasks.setTextSize(16);
		}else{
			mTvOtherTasks.setSelected(false);
			mTvOtherTasks.setTextSize(14);
			mTvFinishedTasksLy.setSelected(true);
			mTvFinishedTasks.setTextSize(16);
		}
	}
	
	/**
	 * Selection toggles only while no batch request is pending; mode 0 reads the batch list
	 * without clearing it.
	 */
	private void handleTasksInEditMode(final View v, final TaskInfo task) {
		final List<TaskInfo> list = getBatchOperateTasks(0);
		if (list.isEmpty()) {
			BaseTaskListAdapter adapter = getCurrentTaskAdapter();
			adapter.toggleSelected(task);
			handleTitleByTaskClick();
			adapter.refresh(false, -1);
		}
	}	
		
	/**
	 * Closing a tip reports a cancel and tapping it opens the matching page. The network-check tip
	 * also sets the good-network bit and drops the service's foreground handler. Tapping the
	 * net-disable tip opens system settings and returns early, so that tip stays until the
	 * connection state changes.
	 */
	final void handleTipClick(String type, final boolean bClose){
		if(type == null){
			return;
		}
		if(TYPE_INSUFFICIENT_STORAGE.equals(type)){//存储
			if(bClose){
				StatReporter3.reportCcCancel();
			}else{
				StatReporter3.reportCcNotice();
				switchToDownloadManager();
			}
			hideTip(type);
		}else if(TYPE_CHECK_NETWORK.equals(type)){//网络
			mNetAndSDCardState |= STATE_NETWORK_GOOD;
			DownloadService.getInstance().setForegroundHandler((Handler)null);
			if(bClose){
				StatReporter3.reportSetCancel();
			}else{
				StatReporter3.reportSetClick();
				switchToCheckSpeed();
			}
			hideTip(type);
		}else if(TYPE_NET_DISABLE.equals(type)){
			if(!bClose){
				switchToNetSetting();
				return;
			}
			hideTip(type);
		}else if(TYPE_SDCARD_STATE.equals(type)){
			hideTip(type);
		}
	}
	
	/**
	 * Loads the animations first, since they are created lazily. Entering shows the delete bar and
	 * dismisses the storage popup that shares the bottom edge. Leaving hides the bar, INVISIBLE
	 * when embedded and GONE when opened from a separate activity, and then calls showStorageView,
	 * which only shows the popup while the bar is not VISIBLE.
	 */
	private void handleTitleBarByEditMode(final boolean bEnterEdit) {
		loadEditBarAnimation();
		if (bEnterEdit) {
			mLyEditTitle.barLayout.setVisibility(View.VISIBLE);
			mLyEditTitle.barLayout.startAnimation(mEditBarAnimIn);

			boolean fromSeperate = bCreateFromSeperate;
			mLyBottomDel.setVisibility(View.VISIBLE);
			dismissStrorageView();
			mLyBottomDel.startAnimation(mDelAnimIn);
		} else {
			mLyEditTitle.barLayout.startAnimation(mEditBarAnimOut);
			mLyBottomDel.startAnimation(mDelAnimOut);
			if(!bCreateFromSeperate){
				mLyBottomDel.setVisibility(View.INVISIBLE);
			}else{
				mLyBottomDel.setVisibility(View.GONE);
			}
			showStorageView();
		}
	}	
	
	/**
	 * The index is ignored; any list switch leaves edit mode instantly.
	 */
	void handleTitleBarBySwitchView(final int switchIndex) {
		exitEditMode(true);
	}
	
	/**
	 * A separately opened instance finishes its activity, after dismissing the storage popup
	 * without animation; an embedded one opens the create-task dialog.
	 */
	final void handleTitleBarLeftClick(){
		if(bCreateFromSeperate){
			dismissStrorageViewImmediately();
			getActivity().finish();
		}else{
			switchToCreateTaskPage();
		}
	}
	
	/**
	 * The title shows the selection count, and the delete bar is enabled only when at least one
	 * task is selected.
	 */
	final void handleTitleByTaskClick() {
		final int selectNum = getCurrentTaskAdapter().getSelectedCount();
		mLyEditTitle.titleText.setText(getString(R.string.select_num,
				String.valueOf(selectNum)));
		if (selectNum > 0) {
			mLyBottomDel.setEnabled(true);
		} else {
			mLyBottomDel.setEnabled(false);
		}

	}	

	/**
	 * Missing banners are skipped, so calls before findTipView do nothing.
	 */
	final void hideTip(final String type) {
		if(type == null){
			return;
		}
		if(TYPE_INSUFFICIENT_STORAGE.equals(type)){
			if(mLyStorageTip != null){
				mLyStorageTip.setVisibility(View.GONE);
				mLyStorageTip.postInvalidate();
			}
		}else if(TYPE_CHECK_NETWORK.equals(type)){
			if(mLyCheckTip != null){
				mLyCheckTip.setVisibility(View.GONE);
				mLyCheckTip.postInvalidate();
			}
		}else if(TYPE_NET_DISABLE.equals(type)){
			if(mLyNetworkTip != null){
				mLyNetworkTip.setVisibility(View.GONE);
				mLyNetworkTip.postInvalidate();
			}
		}else if(TYPE_SDCARD_STATE.equals(type)){
			if(mLySDCardTip != null){
				mLySDCardTip.setVisibility(View.GONE);
				mLySDCardTip.postInvalidate();
			}
		}
	}
	
	/**
	 * initMember must run first because it creates the handler, listeners and adapters that the
	 * service registration and initWidget use. Service registration happens only if the instance
	 * already exists here. The storage scan comes last because it needs mLyStorageTip from
	 * initWidget.
	 */
	private void initActivity() {
		initMember();
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().addTaskStateListener(mTaskStateChangedListener);
			DownloadService.getInstance().registerHandler(mHomePageHandler);
			DownloadService.getInstance().addTaskListSizeChangedListener(mTaskListSizeChangedListener);
			DownloadService.getInstance().addListHandler(mHomePageHandler);
		}
		initWidget();

		registerSDCardReceiver();
		registerNetworkReceiver();

		checkPreviewInsufficientStorage();
	}

	/**
	 * Styles both empty-list placeholders. The finished tip colors characters 2 to 6 of its
	 * string, which needs a string at least 6 characters long or setSpan throws, even though that
	 * text view is hidden.
	 */
	private void initListViewEmptyView() {
		Resources res = getResources();
		int color = res.getColor(R.color.download_list_option_selected);
		int emptyTextColor = res.getColor(R.color.download_list_empty_bottom);

		mLyOtherEmpty.setBackgroundResource(R.drawable.download_list_listview_bg);
		TextView otherTipText = (TextView) mLyOtherEmpty.findViewById(R.id.remote_task_empty_tiptext);
		SpannableString otherTip = new SpannableString(
				getString(R.string.download_list_no_tasks_add));
		otherTipText.setTextColor(emptyTextColor);
		otherTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		otherTipText.setText(otherTip);
		ViewGroup.MarginLayoutParams otherTipParams = (ViewGroup.MarginLayoutParams)otherTipText.getLayoutParams();
		otherTipParams.topMargin = DensityUtils.dip2px(
				getActivity(), 3);
		otherTipText.setLayoutParams(otherTipParams);
		
		TextView otherTopText = (TextView) mLyOtherEmpty.findViewById(R.id.remote_task_empty_top_text);
		otherTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		otherTopText.setTextColor(emptyTextColor);
		otherTopText.setText(R.string.download_list_no_other_tasks);
		
		ImageView imageView = (ImageView) mLyOtherEmpty.findViewById(R.id.img_remote_task_empty);
		imageView.setImageResource(R.drawable.list_empty_icon);
		View btn = (View) mLyOtherEmpty.findViewById(R.id.remote_task_empty_look);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(mWidgetClickListener);		
		
		mLyFinishEmpty.setBackgroundResource(R.drawable.download_list_listview_bg);
		TextView finishTipText = (TextView) mLyFinishEmpty.findViewById(R.id.remote_task_empty_tiptext);
		finishTipText.setVisibility(View.GONE);
		SpannableString finishTip = new SpannableString(
				getString(R.string.download_list_no_tasks_add));
		finishTip.setSpan(new ForegroundColorSpan(0xff65aada), 2, 6,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		finishTipText.setTextColor(emptyTextColor);
		finishTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		finishTipText.setText(finishTip);
		ViewGroup.MarginLayoutParams finishTipParams = (ViewGroup.MarginLayoutParams)finishTipText.getLayoutParams();
		finishTipParams.topMargin = DensityUtils.dip2px(
				getActivity(), 3);
		finishTipText.setLayoutParams(finishTipParams);
		
		TextView finishTopText = (TextView) mLyFinishEmpty.findViewById(R.id.remote_task_empty_top_text);
		finishTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		finishTopText.setTextColor(emptyTextColor);
		finishTopText.setText(R.string.download_list_no_finished_tasks);
		
		ImageView finishImageView = (ImageView) mLyFinishEmpty.findViewById(R.id.img_remote_task_empty);
		finishImageView.setImageResource(R.drawable.list_empty_icon);
	}
	
	/**
	 * Resets the current list and state mask on each view creation, then builds members in
	 * dependency order; bCreateFromSeperate keeps its previous value when there are no arguments.
	 */
	private void initMember() {
		mCurrentView = INDEX_OTHER_TASKS;
		mNetAndSDCardState = STATE_NETWORK_GOOD;
		initOtherMember();
		initWidgetClickListener();
		initScrollPageChangeListener();
		initTaskListMemeber();
		initTaskStateChangedListener();
		Bundle args = getArguments();
		if(args != null){
			if(args.getBoolean(ARG_KEY_WHICHACTIVITY)){
				bCreateFromSeperate = true;
			}else{
				bCreateFromSeperate = false;
			}
		}
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().setCurrentListIndex(INDEX_OTHER_TASKS);
		}
	}

	/**
	 * Inflates the menu, routes its key events and item clicks to helper listeners, and wraps it
	 * in a focusable, full-width popup. The BitmapDrawable background lets outside touches dismiss
	 * it.
	 */
	private void initMenu() {
		mMenuView = (ViewGroup) ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.menu_on_download_list, null);
		mMenuView.setOnKeyListener(new DownloadListMenuKeyListener(this));
		
		DownloadListMenuClickListener menuItemOnClickListener = new DownloadListMenuClickListener(this);
		
		mMenuRow1Layout = mMenuView.findViewById(R.id.menu_task_tool_layout);
		mMenuRow2Layout = mMenuView.findViewById(R.id.settings_layout);
		mMenuItemStartAll = mMenuView.findViewById(R.id.menu_start_all);
		mMenuItemPauseAll = mMenuView.findViewById(R.id.menu_pause_all);
		mMenuItemDelete = mMenuView.findViewById(R.id.menu_delete);
		mMenuItemDownloadSettings = mMenuView.findViewById(R.id.menu_download_settings);
		mMenuItemExit = mMenuView.findViewById(R.id.menu_exit);
		mMenuItemNetworkCheck = mMenuView.findViewById(R.id.menu_network_check);
		
		mMenuItemStartAll.setOnClickListener(menuItemOnClickListener);
		mMenuItemPauseAll.setOnClickListener(menuItemOnClickListener);
		mMenuItemDelete.setOnClickListener(menuItemOnClickListener);
		mMenuItemDownloadSettings.setOnClickListener(menuItemOnClickListener);
		mMenuItemExit.setOnClickListener(menuItemOnClickListener);
		mMenuItemNetworkCheck.setOnClickListener(menuItemOnClickListener);
		
		// 创建PopupWindow实例
		mMenu = new PopupWindow(mMenuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mMenu.setOutsideTouchable(true);
		mMenu.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mMenu.setFocusable(true);
		mMenu.setOnDismissListener(new DownloadListMenuDismissListener(this));
	}
	
	private void initNumberFlagWidget(){
		if(mTvNumberFlag != null){
			mTvNumberFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}
	}
	
	/**
	 * Creates the reply handler and sets or clears the card bit from the current mount state; the
	 * network bits are left as initMember set them.
	 */
	private void initOtherMember() {
		mHomePageHandler = new DownloadListHandler(this, (byte) 0);
		mTaskListSizeChangedListener = new TaskListSizeChangedListener(this);
		if (StorageUtils.isSdCardMounted()) {
			mNetAndSDCardState |= STATE_SD_ENABLE;
		} else {
			mNetAndSDCardState &= ~STATE_SD_ENABLE;
		}
	}

	private void initScrollPageChangeListener() {
        mScrollPageChangeListener = new ViewSwitchListener(this);
	}

	/**
	 * The storage popup is built once per view creation and refreshed later through
	 * updateStorageInfo.
	 */
	private void initStorageView(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.storage_view, null);
		mStorageWin = new StoragePopupWindow(getActivity(),view);
	}
	
	private void initTaskListMemeber(){
		mAdapterFinished = new TaskListAdapterOne(this);
		mAdapterOther = new TaskListAdapterZero(this);
		DownloadService.getInstance();
	}
	
	private void initTaskStateChangedListener() {
        mTaskStateChangedListener = new TaskStateListener(this);
	}

	private void initTipWidget() {
		mLyStorageTip.setVisibility(View.GONE);
		mLyCheckTip.setVisibility(View.GONE);
		mLySDCardTip.setVisibility(View.GONE);
		mLyNetworkTip.setVisibility(View.GONE);
	}	
	
	/**
	 * findView must come first, and setWidgetListeners relies on the click listener from
	 * initMember. Empty views are set before adapters so an empty list shows its placeholder at
	 * once. The ScrollLayout callback reports page changes through mScrollPageChangeListener.
	 */
	private void initWidget() {
		findView();
		initListViewEmptyView();
		initTitleBar();
		setWidgetListeners();
		initNumberFlagWidget();

		mScrollLayout.setPageSelectCallback(mScrollPageChangeListener);
		
		mLvFinished.setEmptyView(mLyFinishEmpty);
		mLvFinished.setAdapter(mAdapterFinished);
		mLvOther.setEmptyView(mLyOtherEmpty);
		mLvOther.setAdapter(mAdapterOther);
		
		StorageTipListener scrollStateListener = new StorageTipListener(this);
		mLvFinished.setOnScrollStateListener(scrollStateListener);
		mLvOther.setOnScrollStateListener(scrollStateListener);
		
		// 广告位
		mLyAdvertise.setVisibility(View.GONE);
		mLyBottomDel.setVisibility(View.GONE);
		// 默认显示未完成任务列表
		mTvOtherTasks.setSelected(true);
		initTipWidget();
		handleOptionTitleBySwitch(mCurrentView);
		
		//空间弹框
		initStorageView();
	}

	private void initWidgetClickListener() {
		mWidgetClickListener = new DownloadListClickListener(this);
		mTaskViewListener = new TaskItemActionListener(this);
	}

	/**
	 * Estimates height with a fixed 80 dp per row instead of measuring rows. At density 2 with 10
	 * rows, a list top at y = 200 and 2 px dividers: 1600 + 200 + 18 = 1818, which exceeds a 1280
	 * px screen, so the result is true.
	 */
	private boolean isTaskListOverOnePage(final int which){
		final TaskListView listView;
		final BaseTaskListAdapter adapter;
		if(INDEX_FINISHED_TASKS == which){
			listView = mLvFinished;
			adapter = mAdapterFinished;
		}else{
			listView = mLvOther;
			adapter = mAdapterOther;
		}
		int[] location = new int[2];
		int screenHeight = DeviceInfo.getScreenHeight();
		listView.getLocationOnScreen(location);
		int y = location[1];
		
		int totalHeight = 0;
		int count = adapter.getCount();
		for(int i = 0; i < count; i++){
			totalHeight += DensityUtils.dip2px(getApplicationContext(), 80);
		}
		
		// With zero rows, count - 1 is -1, so one divider height is subtracted from the list's top
		// offset.
		totalHeight += y + (listView.getDividerHeight() * (count - 1));
		
		return (totalHeight > screenHeight);
	}

	final boolean isUserPayForHighSpeedChannel(final int taskId) {
		return DownloadService.getInstance() != null && DownloadService.getInstance().isUserPayForHighSpeedChannel(taskId);
	}

	/**
	 * All four animations are created together, so checking one for null is enough to know they
	 * are loaded.
	 */
	private void loadEditBarAnimation(){
		if(mEditBarAnimIn == null){
			mEditBarAnimIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.title_bar_top_in);
			mEditBarAnimOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.title_bar_top_out);
			mDelAnimIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.delete_bottom_in);
			mDelAnimOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.delete_bottom_out);
			mEditBarAnimIn.setAnimationListener(new EditTitleExitAnimListener(this));
			mEditBarAnimOut.setAnimationListener(new EditTitleEnterAnimListener(this));
			mDelAnimIn.setAnimationListener(new DownloadListAnimationListener(this));
			mDelAnimOut.setAnimationListener(new DownloadListHideAnimListener(this));
		}
	}
	
	/**
	 * True only on the unfinished list when its adapter reports every task completed;
	 * onTaskStateChanged then moves to the finished list.
	 */
	private boolean needJumpToFinished()
	{
		return (INDEX_FINISHED_TASKS == mCurrentView) ? false : mAdapterOther.isAllCompleted();
	}
	
	/**
	 * Gives the fragment an empty argument bundle, because operateResume calls putBundle on
	 * getArguments() without a null check.
	 */
	public static DownloadListFragment newInstance(){
		DownloadListFragment fragment = new DownloadListFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}
	
	/**
	 * Refreshes only when the target is the current list, INDEX_ALL, or forced by specialIndex;
	 * INDEX_ALL without specialIndex means the current adapter. For example, (true, 1, true, -1)
	 * on the unfinished view refreshes the finished adapter, while INDEX_ALL with specialIndex
	 * gives which = -1, matches no adapter and refreshes nothing.
	 */
	final void notifyTaskListChanged(final boolean dataset,
			final int indexToRefresh, final boolean specialIndex,
			final int taskId) {
		if (indexToRefresh == mCurrentView
				|| indexToRefresh == INDEX_ALL
				|| specialIndex) {
			int which = (specialIndex || indexToRefresh != INDEX_ALL) ? indexToRefresh
					: mCurrentView;
			BaseTaskListAdapter adapter = null;
			if (which == INDEX_FINISHED_TASKS) {
				adapter = mAdapterFinished;
			} else if (which == INDEX_OTHER_TASKS) {
				adapter = mAdapterOther;
			}
			if (null != adapter) {
				adapter.refresh(dataset, taskId);
			}
		}
	}

	final void notifyTaskSeekToDe(){
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().notifyTasksSeen();
		}
	}
	
	/**
	 * Replaces the batch list with the selected tasks, marks them operating, clears their
	 * notifications and asks the service to delete them by id. An empty selection still empties
	 * the batch list but sends nothing.
	 */
	final void onBatchDeleteTasks(final boolean bDeleteFile) {
		if (DownloadService.getInstance() != null) {
			final List<TaskInfo> selectedTasks = getCurrentTaskAdapter().getSelectedTasks();
			ArrayList<Integer> listIds = new ArrayList<Integer>();
			// Mode 1 clears the shared list, so it holds only this request's tasks.
			final List<TaskInfo> list = getBatchOperateTasks(1);

			TaskInfo info;
			for (int i = 0, size = selectedTasks.size(); i < size; i++) {
				info = selectedTasks.get(i);
				info.mIsOperating = true;
				listIds.add(info.mTaskId);
				list.add(info);
			}
			if (!listIds.isEmpty()) {
				NotificationHelper.getInstance(getActivity()).clearTaskNotifications(selectedTasks);				
				DownloadService.getInstance().deleteTasks(
						listIds, bDeleteFile, mHomePageHandler);
			}
		}
	}

	/**
	 * Works only on the unfinished list. It collects tasks that are not already operating, have
	 * storage state 1 and are in state 0 or 1, and marks each one. The rows are redrawn before the
	 * service call so they show as busy right away.
	 */
	final void onBatchPauseTasks(){
		if (mCurrentView == INDEX_OTHER_TASKS) {
			ArrayList<Integer> listIds = new ArrayList<Integer>();
			List<TaskInfo> list = DownloadService.getInstance().getUnfinishedTasks();
			final List<TaskInfo> batchOperateTasks = getBatchOperateTasks(1);
			for (int i = 0; i < list.size(); i++) {
				TaskInfo task = list.get(i);
				if (!task.mIsOperating&& BitmapUtil.getStorageState(task) == 1) {
					if (task.mTaskState == 1
							|| task.mTaskState == 0) {
						listIds.add(task.mTaskId);
						task.mIsOperating = true;
						batchOperateTasks.add(task);
					}
				}
			}
			if (!listIds.isEmpty()) {
				notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, -1);
				DownloadService.getInstance().pauseTasks(
						listIds, mHomePageHandler);
			}
		}
	}

	/**
	 * Same selection as onBatchPauseTasks, except it takes every state other than 0, 1 and 3;
	 * nothing is sent when no task qualifies.
	 */
	final void onBatchStartTasks(){
		if (mCurrentView == INDEX_OTHER_TASKS) {
			ArrayList<Integer> listIds = new ArrayList<Integer>();
			List<TaskInfo> list = DownloadService.getInstance().getUnfinishedTasks();
			final List<TaskInfo> batchOperateTasks = getBatchOperateTasks(1);
			for (int i = 0; i < list.size(); i++) {
				TaskInfo task = list.get(i);
				if (!task.mIsOperating
						&& BitmapUtil.getStorageState(task) == 1) {
					if (task.mTaskState != 1
							&& task.mTaskState != 3
							&& task.mTaskState != 0) {
						listIds.add(task.mTaskId);
						task.mIsOperating = true;
						batchOperateTasks.add(task);
					}
				}
			}
			if (!listIds.isEmpty() && DownloadService.getInstance() != null) {
				notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, -1);
				DownloadService.getInstance().resumeTasks(listIds,
						mHomePageHandler);
			}
		}
	}

	/**
	 * State 0 means the delete succeeded, so the task's stored record is removed. A live
	 * redownload progress dialog marks this delete as step one of a redownload. On success the
	 * task is recreated from mTagUrl, else from the task's URL, else from its cid and gcid; the
	 * host activity must be a ThunderTask for these casts.
	 */
	final void onDeleteTask(final int state, final TaskInfo task) {
		if (state == 0) {
			getApplicationContext();
			TaskRecordManager.removeRecord(task.mTaskId);
		}
		if (mRedownProDialog != null) {// 重新下载
			if (state != 0) {
				dismissRedownProDialog();
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(getApplicationContext(), getString(R.string.download_list_redownload_fail));
			} else {
				TaskInfo2 info = new TaskInfo2(
						2, mTagUrl,
						task.mRefUrl);
				
				if (mTagUrl != null) {
					((ThunderTask)getActivity()).createLocalTask(mTagUrl, task.mFileName,
							task.mFileSize, task.mRefUrl, null,
							task.mPosterUrl, 0, info, mHomePageHandler);
				}else if (task.mUrl != null) {
					((ThunderTask)getActivity()).createLocalTask(task.mUrl, task.mFileName,
							task.mFileSize, task.mRefUrl, null, task.mPosterUrl,
							0, info, mHomePageHandler);
				} else {
					TaskInfo2 cidInfo = new TaskInfo2(
							2, null,
							null);
					((ThunderTask)getActivity()).createLocalTaskByCid(task.mFileName,
							task.mFileSize, task.cid, task.gcid,
							task.mPosterUrl, 0 , cidInfo, mHomePageHandler);
				}
			}
		} else {// 删除
			if (state == 0) {
				String msg = getString(R.string.download_list_delete_task_success);
				ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
				ToastUtil.show(getApplicationContext(), msg);
			} else {
				String msg = getString(R.string.download_list_delete_task_fail);
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(getApplicationContext(), msg);
			}
		}
	}

	/**
	 * Notifications are cleared only when files were deleted; an object that is not a list of
	 * tasks raises ClassCastException, which is caught silently.
	 */
	final void onDeleteTasks(final Object object, final boolean bDeleteFile) {
		if (null != object && bDeleteFile) {
			try {
				ArrayList<TaskInfo> list = (ArrayList<TaskInfo>) object;
				for (int i = 0, size = list.size(); i < size; i++) {
					clearNotification(list.get(i));
				}
			} catch (ClassCastException e) {
			}
		}
	}
	
	private void onFailedTaskOptBtnClick(final View btn, final TaskInfo item) {
		resumeTasksIfNeccessary(item);
	}
	
	/**
	 * Sizes the banner to the screen width minus 20 dp while keeping the image's aspect ratio. A
	 * 720 px screen at density 2 gives 680 px, and a 640 by 160 bitmap then gets 680 / 640 * 160 =
	 * 170 px. The banner stays hidden in edit mode, and null or zero-sized bitmaps hide it.
	 */
	final void onGetAdvertiseImg(Bitmap bitmap) {
		mResourcePosterInfoGetted = false;
		if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
			ViewGroup.LayoutParams layoutParams = mLyAdvertise.getLayoutParams();
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			layoutParams.height = (int) ((DisplayUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dip2px(getApplicationContext(), 20)) / width * height);
			mLyAdvertise.setLayoutParams(layoutParams);
			setLyAdvertiseBackground(new BitmapDrawable(getResources(), bitmap));
			StatReporter3.reportFlushStats();
			if (getCurrentListView().isEditMode()) {
				mLyAdvertise.setVisibility(View.GONE);
			} else {
				mLyAdvertise.setVisibility(View.VISIBLE);
			}
		} else {
			handleAdvertiseFailedOrCanceled();
		}			
	}

	/**
	 * Skips a poster whose first id matches the dismissed id saved in preferences, or the one
	 * already shown. Otherwise it keeps the list and picks an image by screen width: over 700 px
	 * XLarge, over 600 Large, over 400 Medium, else Small, so 720 gives XLarge and 480 gives
	 * Medium. A null loader result applies no bitmap here.
	 */
	final void onGetResourcePosterInfo(int errorCode, Object param) {
		if (errorCode == 0 && param != null) {
			List<ResourcePosterInfo> resList = (List<ResourcePosterInfo>)param;
			if(resList.isEmpty()){
				mResourcePosterInfoGetted = false;
				handleAdvertiseFailedOrCanceled();
			}else{
				String id = BitmapUtil.getPreferences(getApplicationContext())
						.getString("advertise_prev_id", null);
				if(null != id && id.equals(resList.get(0).id)){
					mResourcePosterInfoGetted = false;
					handleAdvertiseFailedOrCanceled();
				}else if(mResourcePosterInfoList != null
						&& !mResourcePosterInfoList.isEmpty()
						&& mResourcePosterInfoList.get(0).id.equals(resList.get(0).id)){
					mResourcePosterInfoGetted = false;
					handleAdvertiseFailedOrCanceled();
				}else{
					mResourcePosterInfoList = resList;
					String url = resList.get(0).imageUrlMedium;
					int screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
					if(screenWidth > 700){
						url = resList.get(0).imageUrlXLarge;
					}else if(screenWidth > 600){
						url = resList.get(0).imageUrlLarge;
					}else if(screenWidth > 400){
						url = resList.get(0).imageUrlMedium;
					}else{
						url = resList.get(0).imageUrlSmall;
					}
					ImageResult result = ImageLoader2.getInstance().loadImage(
							url, mHomePageHandler,
							null, -1);
					if (result != null) {
						onGetAdvertiseImg(result.bitmap);
					}
				}
			}
		} else {
			mResourcePosterInfoGetted = false;
			handleAdvertiseFailedOrCanceled();			
		}
	}
	
	/**
	 * In edit mode the button only toggles selection. Otherwise state 0 or 1 pauses, state 2 or 4
	 * resumes, state 3 opens the file, and any other state does nothing.
	 */
	final void onOperateBtnClick(final View btn, final TaskInfo task){
		if (task != null) {
			if (getCurrentListView().isEditMode()) {
				handleTasksInEditMode(btn, task);
			} else {
				switch (task.mTaskState) {
				case 0:
					onWaitingTaskOptBtnClick(btn, task);
					break;
				case 1:
					onRunningTaskOptBtnClick(btn, task);
					break;
				case 2:
					onPausedTaskOptBtnClick(btn, task);
					break;
				case 3:
					onSuccessTaskOptBtnClick(btn, task);
					break;
				case 4:					
					onFailedTaskOptBtnClick(btn, task);
					break;
				default:
					break;				
				}
			}
		}
	}
	
	/**
	 * Frees the task, shows a pause-failed toast and redraws just that row.
	 */
	final void onPauseTaskFail(final TaskInfo task, final int errorCode) {
		task.mIsOperating = false;
		ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
		ToastUtil.show(getApplicationContext(), getString(R.string.download_list_pause_failed));
		notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, task.mTaskId);
	}
	
	void onPauseTaskSuccess(TaskInfo task) {
    }

	private void onPausedTaskOptBtnClick(final View btn,final TaskInfo item) {
	  resumeTasksIfNeccessary(item);
	}
	
	/**
	 * Error 13 gives a message that depends on whether the card is removed or shared, 3173 shows
	 * the storage tip instead of a toast, and anything else gives a generic toast; the row is
	 * always redrawn.
	 */
	final void onResumeTaskFail(final TaskInfo task, final int errorCode) {
		task.mIsOperating = false;
		if (13 == errorCode) {
			String msg;
			if (StorageUtils.isSdCardRemoved()) {
				msg = getString(R.string.download_list_no_sd);
			} else if (StorageUtils.isSdCardShared()) {
				msg = getString(R.string.download_list_sd_shared);
			} else {
				msg = getString(R.string.download_list_resume_failed);
			}
			ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.show(getApplicationContext(), msg);
		} else if (3173 == errorCode) {
			showTip(TYPE_INSUFFICIENT_STORAGE, true);
		} else {
			ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.show(getApplicationContext(), getString(R.string.download_list_resume_failed));
		}
		notifyTaskListChanged(false, INDEX_OTHER_TASKS, false,
				task.mTaskId);
	}
	
	void onResumeTaskSuccess(final TaskInfo task) {
	}

	private void onRunningTaskOptBtnClick(final View btn, final TaskInfo task) {
		pauseTask(task);
	}
	
	/**
	 * Task types 1 and 7 open a directory in the detail page, open a file through handleFile, or
	 * report a missing file. Other types offer to redownload a missing file when storage is
	 * available and reject a zero-size file. Except for APKs, the notification is cleared
	 * whichever branch ran, and the path is always reported.
	 */
	private void onSuccessTaskOptBtnClick(final View btn, final TaskInfo item) {
		final String fileName = item.mFileName;
		final String path = BitmapUtil.getTaskFilePath(item);
		if (path != null) {
			File file = new File(path);
			if (item.mTaskType == 1 || item.mTaskType == 7) {
				if (file.exists()) {
					if (file.isDirectory()) {
						switchToTaskDetailPage(item);
					} else {
						handleFile(fileName, path, item);
					}
				} else {
					ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
					ToastUtil.show(getApplicationContext(), getString(R.string.task_detail_file_noexist));
				}
			} else {
				if (!file.exists()) {
					mActivity.getApplicationContext();
					if(!FileConfig.isStorageAvailable()){
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.show(getApplicationContext(), getString(R.string.download_list_sd_noexist));
					}else{
						showRedownloadDialog(item);
					}
					
				} else {
					if (item.mFileSize == 0) {
						ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.show(getApplicationContext(), getString(R.string.download_list_invalid_file));
					} else {
						handleFile(fileName, path, item);
					}
				}
			}

			if (!FileTypeUtil.isApkFile(fileName)) {
				clearNotification(item);
			}

			StatReporter3.reportFilePath(path);
		}
	}
	
	/**
	 * In normal mode it highlights the row, refreshes the current list with the new data set and
	 * opens the detail page.
	 */
	final void onTaskPanelClick(final View panel, final TaskInfo task) {
		if (task != null) {
			if (getCurrentListView().isEditMode()) {
				handleTasksInEditMode(panel, task);
			} else {
				setHighLightTaskId(task.mTaskId, -1);
				notifyTaskListChanged(true, -1, false, -1);
				switchToTaskDetailPage(task);
			}
		}
	}
	
	final void onTaskPanelLongClick(final View panel, final TaskInfo task) {
		if (task != null) {
			enterEditMode(panel, task, true);
		}
	}
	
	final void onTaskStateChanged(final TaskInfo task){
		onTaskStateChanged(task, task.mTaskState, task.mTaskFailedCode);
	}
	
	/**
	 * If the fragment is detached, the flag is still cleared so the task is not left busy, and
	 * nothing is redrawn. States 0 to 2 and unknown states redraw one row. State 3 reloads lists,
	 * then either jumps to the finished list or refreshes both adapters. State 4 toasts a shared
	 * card or, for code 112, shows the storage tip.
	 */
	final void onTaskStateChanged(final TaskInfo task, final int state, final long errcode) {
		if (getActivity() == null || isDetached()) {
			task.mIsOperating = false;
			return;
		}
		switch (state) {
		case 0:
			if (task.mIsOperating) {
				task.mIsOperating = false;
			}
			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, task.mTaskId);
			break;
		case 1:
			if (task.mIsOperating) {
				task.mIsOperating = false;
			}
			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, task.mTaskId);
			break;
		case 2:
			if (task.mIsOperating) {
				task.mIsOperating = false;
			}
			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false,
					task.mTaskId);
			break;
		case 3:
			task.mIsOperating = false;
			// Reloads the current list, then the finished list even when it is not current,
			// because a completed task moves between the two lists.
			updateTasksToListView(INDEX_ALL, false);
			updateTasksToListView(INDEX_FINISHED_TASKS, true);
			if (needJumpToFinished()) {
				switchToFinishedTasksView(false, false, true);
			} else {
				notifyTaskListChanged(true, INDEX_ALL, false, -1);
				notifyTaskListChanged(true, INDEX_FINISHED_TASKS, true, -1);
			}
			refreshStorageView();
			break;
		case 4:
			task.mIsOperating = false;
			if (StorageUtils.isSdCardShared()) {
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(getApplicationContext(), getString(R.string.download_list_sd_shared));
			} else if (errcode == 112L) {
				showTip(TYPE_INSUFFICIENT_STORAGE, true);
			}

			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false,
					task.mTaskId);
			refreshStorageView();
			break;
		default:
			task.mIsOperating = false;
			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false,
					task.mTaskId);
			break;
		}

	}

	private void onWaitingTaskOptBtnClick(final View btn, final TaskInfo item) {
	  pauseTask(item);
	}
	
	/**
	 * Returns FileOpener's type code; a non-null tag also sends a platform stat with device id,
	 * version strings, the tag, the type and the path.
	 */
	private int openFile(final String path, final String tag){
		int type = FileOpener.open(path);
		
		if(null != tag){
			StatReporter3.reportPlatformEvent(DeviceInfo.getDeviceId(),
					getResources().getString(R.string.version),
					getResources().getString(R.string.pid),
					getResources().getString(R.string.product_id),
					tag, type, path);
		}
		
		return type;
	}
	
	/**
	 * Makes this handler the service's foreground handler and registers it. The notification
	 * bundle is consumed once and then nulled, so a later resume does not replay it; this runs
	 * even without the service, and the arguments must exist. Both lists are then force-loaded and
	 * refreshed, any requested scroll is applied, and the navigation guard is reset.
	 */
	final void operateResume(){
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().setForegroundHandler(mHomePageHandler);
			DownloadService.getInstance().registerHandler(mHomePageHandler);
			DownloadService.getInstance().registerTaskCountHandler(mHomePageHandler);
			DownloadService.getInstance().setForeground(true);
		}
		if (DownloadService.getInstance() != null) {
			final Bundle args = getArguments();
			
			handleOnNewIntent(args.getBundle(EXTRA_KEY_BUNDLE));
		}
		getArguments().putBundle(EXTRA_KEY_BUNDLE, null);

		if (DownloadService.getInstance() != null) {
			updateTasksToListView(INDEX_OTHER_TASKS, true);
			updateTasksToListView(INDEX_FINISHED_TASKS, true);
			notifyTaskListChanged(true, INDEX_OTHER_TASKS, true, -1);
			notifyTaskListChanged(true, INDEX_FINISHED_TASKS, true, -1);
		}
		setListViewSelection();
		
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			showTip(TYPE_NET_DISABLE, true);
		} else {
			hideTip(TYPE_NET_DISABLE);
		}
		
		bSwitchToOther = false;
		sendMsgToAdjustNumberWidget();
	}
	
	/**
	 * Refreshes with INDEX_ALL, so only the current list redraws the busy row, and skips tasks
	 * that are already operating.
	 */
	private void pauseTask(final TaskInfo task) {
		if (!task.mIsOperating && DownloadService.getInstance() != null) {
			task.mIsOperating = true;
			notifyTaskListChanged(false, INDEX_ALL, false, task.mTaskId);
			DownloadService.getInstance().pauseTask(task.mTaskId, mHomePageHandler);
		}
	}

	final void refreshStorageView() {
		if (mStorageWin != null) {
			mStorageWin.updateStorageInfo();
		}
	}
	
	private void registerNetworkReceiver(){
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkReceiver, filter);		
	}
	
	/**
	 * Media broadcasts carry a file: URI, so without addDataScheme("file") this filter would not
	 * match them.
	 */
	private void registerSDCardReceiver(){
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addDataScheme("file");		
		getActivity().registerReceiver(mSdCardReceiver, filter);
	}
	
	final void resumeTask(final TaskInfo task){
		if (!task.mIsOperating && DownloadService.getInstance() != null) {
			task.mIsOperating = true;
			notifyTaskListChanged(false, INDEX_OTHER_TASKS, false, task.mTaskId);
			resumeTaskByService(task);
		}
	}
	
	/**
	 * Code 112 leads to the storage tip, so it is hidden before retrying; the result comes back
	 * through mHomePageHandler.
	 */
	private void resumeTaskByService(final TaskInfo task){
		if(112L == task.mTaskFailedCode){
			hideTip(TYPE_INSUFFICIENT_STORAGE);
		}
		DownloadService.getInstance().resumeTask(task.mTaskId, mHomePageHandler);
	}
	
	/**
	 * A null task means start all. A single task whose storage state is not 1 gets a card-shared
	 * toast, and no network gets a toast. On mobile data the confirm dialog appears when the alert
	 * setting is on; otherwise a long warning toast is shown and the request proceeds. On other
	 * networks it proceeds directly.
	 */
	final void resumeTasksIfNeccessary(final TaskInfo task) {
		if (task != null && BitmapUtil.getStorageState(task) != 1) {
			ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.show(getApplicationContext(), getString(R.string.download_list_sd_shared));
		} else if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.show(getApplicationContext(), getString(R.string.net_disable));
		} else if (NetworkUtil.isMobileNetwork(getActivity())) {
			if (ConfigManager.getInstance().isMobileNetworkAlertEnabled()) {
				showResumeTaskAlarmDlg(task);
			} else {
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.showLong(getApplicationContext(), getString(R.string.toast_gprs));
				if(task == null){
					onBatchStartTasks();
				}else{
					resumeTask(task);
				}				
			}
		} else {
			if(task == null){
				onBatchStartTasks();
			}else{
				resumeTask(task);
			}
		}
	}
	
	private void sendMsgToAdjustNumberWidget(){
		mHomePageHandler.sendEmptyMessageDelayed(MSG_ID_ADJUST_NUMBER, DELAY_ADJUST_NUMBER);
	}
	
	/**
	 * The highlight id is static on each adapter class, so it is shared by every adapter instance.
	 * which = -1 means the current list, and taskId = -1 clears both lists.
	 */
	private void setHighLightTaskId(final int taskId, final int which) {
		if(-1 != taskId){
			final int listIndex = (which == -1) ? mCurrentView : which;
			if (listIndex == INDEX_OTHER_TASKS) {
				TaskListAdapterZero.setSelectedTaskId(taskId);
			} else {
				TaskListAdapterOne.setSelectedTaskId(taskId);
			}
		}else{
			TaskListAdapterZero.setSelectedTaskId(taskId);
			TaskListAdapterOne.setSelectedTaskId(taskId);
		}
	}

	private void setListViewSelection() {
		final BaseTaskListAdapter adapter = getCurrentTaskAdapter();
		if (null != adapter && bNeedUpdateListViewSelection) {
			adapter.scrollToSelected();
			bNeedUpdateListViewSelection = false;
		}
	}
	
	private void setLyAdvertiseBackground(Drawable drawable){
		mLyAdvertise.setBackgroundDrawable(drawable);
	}

	/**
	 * The network tip's button is made non-clickable, so a tap on it falls through to the banner's
	 * listener.
	 */
	private void setTipWidgetListeners() {
		mLyStorageTip.setOnClickListener(mWidgetClickListener);
		mBtnStorageOpt.setOnClickListener(mWidgetClickListener);

		mLyCheckTip.setOnClickListener(mWidgetClickListener);
		mBtnCheckOpt.setOnClickListener(mWidgetClickListener);

		mLySDCardTip.setOnClickListener(mWidgetClickListener);
		mBtnSDCardOpt.setOnClickListener(mWidgetClickListener);

		mLyNetworkTip.setOnClickListener(mWidgetClickListener);
		mBtnNetworkOpt.setClickable(false);
	}
	
	private void setWidgetListeners() {
		mTvOtherTasks.setOnClickListener(mWidgetClickListener);
		mTvFinishedTasksLy.setOnClickListener(mWidgetClickListener);		
		
		mLyNormalTitle.backButton.setOnClickListener(mWidgetClickListener);
		mLyNormalTitle.menuButton.setOnClickListener(mWidgetClickListener);
		mLyNormalTitle.addTaskButton.setOnClickListener(mWidgetClickListener);
		
		mLyEditTitle.leftButton.setOnClickListener(mWidgetClickListener);
		mLyEditTitle.selectAllButton.setOnClickListener(mWidgetClickListener);
		
		mLyBottomDel.setOnClickListener(mWidgetClickListener);
		
		mLyAdvertise.setOnClickListener(mWidgetClickListener);
		mImgAdCancel.setOnClickListener(mWidgetClickListener);
		setTipWidgetListeners();
	}
	
	private void showAdvertise(){
	}

    /**
     * Replaces any earlier dialog; it cannot be cancelled by touch or by the default back
     * handling, and progress is shown later through updateBatchDelDialog.
     */
    final void showBatchDelDialog(String title, String msg) {
        dismissBatchDelDialog();
        try {
            mBatchDelDialog = new BatchDeleteDialog(getActivity());
            mBatchDelDialog.setTitle(title);
            mBatchDelDialog.setMessage(msg);
            mBatchDelDialog.setCanceledOnTouchOutside(false);
            mBatchDelDialog.setCancelable(false);
            mBatchDelDialog.setOnKeyListener(new DownloadListDialogKeyListener(this));
            mBatchDelDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Built once, then reused. Start and pause rows are hidden on the finished list. The x offset
	 * is the negative of (120 dp - button width), which lines up the right edges; at density 2
	 * with a 96 px button that is -144. The y offset is half the height gap plus 2 dp, so (96 -
	 * 80) / 2 + 4 = 12.
	 */
	final void showBatchPW() {
		if (mBatchPw == null) {
			KeyLinearLayout layout = (KeyLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.download_list_batch_pw, null);
			
			mBatchStart = (TextView) layout.findViewById(R.id.batch_start);
			mBatchPause = (TextView) layout.findViewById(R.id.batch_pause);
			mSwitchCreate = (TextView) layout.findViewById(R.id.batch_switch_create);
			mBatchPauseDivider = (ImageView) layout.findViewById(R.id.all_pause_divider);
			mBatchStartDivider = (ImageView) layout.findViewById(R.id.all_start_divider);
			mSwitchCreateDivider = (ImageView) layout.findViewById(R.id.switch_create_divider);
			TextView batchDelete = (TextView) layout.findViewById(R.id.batch_delete);
			
			//批量开始，暂停和批量删除本地任务监听
			mBatchStart.setOnClickListener(mWidgetClickListener);
			mBatchPause.setOnClickListener(mWidgetClickListener);
			mSwitchCreate.setOnClickListener(mWidgetClickListener);
			batchDelete.setOnClickListener(mWidgetClickListener);
			
			mBatchPw = new PopupWindow(layout, DensityUtils.dip2px(getActivity(), 120),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置样式
			mBatchPw.setAnimationStyle(R.style.PopupTopAnim);
			
			layout.setOnKeyEventListener(new DownloadListShareKeyListener(this));
			layout.setOnTouchListener(new DownloadListShareTouchListener(this));
			mBatchPw.setOutsideTouchable(true);
			mSwitchCreate.setVisibility(View.GONE);
			mSwitchCreateDivider.setVisibility(View.GONE);
		}

		if (!mBatchPw.isShowing()) {
			StatReporter3.reportTaskAction(4004, null, null);
			
			int flag = View.VISIBLE;
			if (INDEX_FINISHED_TASKS == mCurrentView) {
				flag = View.GONE;
			}
			mBatchPause.setVisibility(flag);
			mBatchStart.setVisibility(flag);
			mBatchStartDivider.setVisibility(flag);
			mBatchPauseDivider.setVisibility(flag);
			
			int width = DensityUtils.dip2px(getActivity(),120) - mLyNormalTitle.menuButton.getWidth();
			int height = (mLyNormalTitle.titleBarLayout.getHeight() - mLyNormalTitle.menuButton.getHeight()) / 2 + DensityUtils.dip2px(getActivity(),2);
			if(getActivity() != null && !getActivity().isFinishing()){
				try{
					mBatchPw.showAsDropDown(mLyNormalTitle.menuButton, 0 - width, height);
				}catch(IllegalStateException e){
				    e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}				
			}
		}
	}

	/**
	 * Guarded by bSwitchToOther like a page switch, so only one create dialog opens until
	 * operateResume resets the guard.
	 */
	private void showCreateTaskDialog() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			CreateTaskDialog dla = new CreateTaskDialog(getActivity());
			dla.setOnSwitchListener(new DownloadListSwitchListener(this));			
			dla.show();
		}
	}

    /**
     * The dialog is reused; passing a null listener keeps whatever confirm listener an earlier
     * call set.
     */
    private void showHintDialog(String message, DialogInterface.OnClickListener listener) {
        if (mHintDialog == null) {
            mHintDialog = new InfoDialog(getActivity());
        }
        mHintDialog.setMessage(message);
        if (listener != null) {
            mHintDialog.setOnConfirmListener(listener);
        }
		Drawable draw = getResources().getDrawable(R.drawable.dlg_icon_fail);
        mHintDialog.setIcon(draw);
        mHintDialog.show();
    }
    
	final void showRedownProDialog(){
		dismissRedownProDialog();
		try {
			mRedownProDialog = new LoadingDialog(getActivity());
			mRedownProDialog.setMessage(getString(R.string.download_list_redownloading));
			mRedownProDialog.setOnKeyListener(new DownloadListDeleteKeyListener(this));
			mRedownProDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void showRedownloadDialog(final TaskInfo task) {
		dismissRedownloadDialog();
		mRedownloadDialog = new ConfirmDialog(getActivity());
		mRedownloadDialog.setMessage(getString(R.string.download_list_redownload_task));
		mRedownloadDialog.setRightButtonText(getString(R.string.createtask_download));
		mRedownloadDialog.setLeftButtonText(getString(R.string.cancel));
		mRedownloadDialog.setOnCancelListener(new DownloadListRedownloadCancelListener(this));
		mRedownloadDialog.setRightButtonListener(new DownloadListRedownloadListener(this, task));
		mRedownloadDialog.show();
	}
	
	/**
	 * The left button starts downloading and the right one closes, the reverse of the redownload
	 * dialog's layout.
	 */
	private void showResumeTaskAlarmDlg(final TaskInfo task){
		dismissResumeTaskDialog();
		mResumeTaskDialog = new ConfirmDialog(getActivity());
		mResumeTaskDialog.setMessage(getString(R.string.net_change_mobile_continus_tips));
		mResumeTaskDialog.setLeftButtonText(getString(R.string.net_change_start_downloading));
		mResumeTaskDialog.setRightButtonText(getString(R.string.net_change_close));
		mResumeTaskDialog.setCanceledOnTouchOutside(false);
		
		mResumeTaskDialog.setLeftButtonListener(new DownloadListResumeListener(this, task));
		mResumeTaskDialog.setRightButtonListener(new DownloadListResumeCancelListener(this));
		mResumeTaskDialog.show();
	}

	/**
	 * Storage and card tips appear on either list, while the two network tips appear only on the
	 * unfinished list; anim only controls whether showing the network-check tip is reported.
	 */
	final void showTip(final String type, final boolean anim) {
		if(type == null){
			return;
		}
		if(TYPE_INSUFFICIENT_STORAGE.equals(type)){//空间不足
			if(mLyStorageTip != null){
				mLyStorageTip.setVisibility(View.VISIBLE);
				mLyStorageTip.bringToFront();
				mLyStorageTip.postInvalidate();
			}			
			
		}else if(TYPE_CHECK_NETWORK.equals(type)){//检测网络
			if(anim){
				StatReporter3.reportSetNotice();
			}
			if(mCurrentView == INDEX_OTHER_TASKS && mLyCheckTip != null){
				mLyCheckTip.setVisibility(View.VISIBLE);
				mLyCheckTip.bringToFront();
				mLyCheckTip.postInvalidate();
			}			
			
		}else if(TYPE_NET_DISABLE.equals(type)){//网络不可用
			if(mCurrentView == INDEX_OTHER_TASKS && mLyNetworkTip != null){
				mLyNetworkTip.setVisibility(View.VISIBLE);
				mLyNetworkTip.bringToFront();
				mLyNetworkTip.postInvalidate();
			}

		}else if(TYPE_SDCARD_STATE.equals(type)){//sdcard不可用
			if(mLySDCardTip != null){
				mLySDCardTip.setVisibility(View.VISIBLE);
				mLySDCardTip.bringToFront();
				mLySDCardTip.postInvalidate();
			}
		}
	}
	
	/**
	 * Reports action 4014 first, then starts playback when buildVodBaseRequest returns a request;
	 * returns false when it does not.
	 */
	final boolean startVodPlay(TaskInfo info){
		boolean success = false;
		
		StatReporter3.reportTaskAction(4014, null, null);
		
		VideoResource request = buildVodBaseRequest(info);
		
		if (request != null) {
			new StringBuilder()
					.append("task vod request:").append(request.toString());
			PlayUrlHelper.getInstance().startPlay(mActivity, request);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Every switchTo* method follows this pattern: set bSwitchToOther before navigating so
	 * repeated taps start nothing until operateResume clears it.
	 */
	private void switchDownloadSetting() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), TaskSettingActivity.class);
			startActivity(intent);
		}
	}
	
	private void switchToCheckSpeed() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), SpeedDetectionActivity.class);
			intent.putExtra("download_list", 1);
			startActivity(intent);			
		}
	}

	private void switchToCreateBtTaskPage(final String path, final int fromType) {
		if(!bSwitchToOther){
			bSwitchToOther = true;
			BtFileExplorerActivity.StartCreateBtTask(getActivity(), path, 9);

		}
	}

	final void switchToCreateTaskPage() {
		showCreateTaskDialog();
		StatReporter3.reportTaskAction(4007, null, null);
	}

	private void switchToDownloadManager() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			FragmentActivity activity = getActivity();
			getApplicationContext();
			FileManagerDirActivity.start(activity, FileConfig.getDownloadPath());
		}
	}

	private void switchToDownloadPathSetting() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			ChooseSDcardActivity.start(mActivity);
		}
	}

	void switchToFinishedTasksView() {
		switchToFinishedTasksView(false, false, false);
	}
	
	private void switchToFinishedTasksView(final boolean markSeen) {
		switchToFinishedTasksView(false, false, markSeen);
	}
	
	/**
	 * Edit mode is left before mCurrentView changes, because exitEditMode works on the current
	 * list. The new list is then reloaded and scrolled to. markSeen true delays the seen notice by
	 * 1000 ms, as in the automatic jump from onTaskStateChanged; false sends it at once.
	 */
	final void switchToFinishedTasksView(final boolean bForceSwitch, final boolean bSmooth, final boolean markSeen) {
		if (INDEX_FINISHED_TASKS != mCurrentView || bForceSwitch) {
			exitEditMode(true);
			mCurrentView = INDEX_FINISHED_TASKS;
			updateTasksToListView(INDEX_ALL, false);
			notifyTaskListChanged(true, INDEX_ALL, false, -1);			
			if (bSmooth) {
				mScrollLayout.smoothScrollToPage(mCurrentView);
			} else {
				mScrollLayout.scrollToPage(mCurrentView);
			}
			handleOptionTitleBySwitch(mCurrentView);
			handleNetDisableTipBySwitch(mCurrentView);
			bNeedUpdateTaskSeen = true;
			if (DownloadService.getInstance() != null) {
				DownloadService.getInstance().setCurrentListIndex(mCurrentView);
			}
			updateTaskSeenToDe(markSeen);
			
		}
	}

	final void switchToHomepageSquare(){
		if(!bSwitchToOther){
			bSwitchToOther = true;
			boolean fromSeprate = bCreateFromSeperate;
			MainTabActivity.start(mActivity);
			dismissStrorageViewImmediately();
		}
	}
    
	private void switchToNetSetting() {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
		}
	}
	
	void switchToOtherTasksView() {
		switchToOtherTasksView(false, false);
	}
	
	/**
	 * Mirrors switchToFinishedTasksView but does not mark tasks as seen; bForceSwitch re-runs the
	 * switch even when this list is already current.
	 */
	final void switchToOtherTasksView(final boolean bForceSwitch, final boolean bSmooth) {
		if (mCurrentView != INDEX_OTHER_TASKS || bForceSwitch) {
			exitEditMode(true);
			mCurrentView = INDEX_OTHER_TASKS;

			updateTasksToListView(INDEX_ALL, false);
			notifyTaskListChanged(true, INDEX_ALL, false, -1);
			
			if (bSmooth) {
				mScrollLayout.smoothScrollToPage(mCurrentView);
			} else {
				mScrollLayout.scrollToPage(mCurrentView);
			}
			handleOptionTitleBySwitch(mCurrentView);
			handleNetDisableTipBySwitch(mCurrentView);
			if (DownloadService.getInstance() != null) {
				DownloadService.getInstance().setCurrentListIndex(mCurrentView);
			}
		}
	}
    
	private void switchToTaskDetailPage(final TaskInfo task) {
		if (!bSwitchToOther) {
			bSwitchToOther = true;
			StatReporter3.reportDetailClick();
			TaskDetailActivity.start(getActivity(), task.mTaskId);
		}
	}

	private void switchToThunderPage(){
		if(!bSwitchToOther){
			bSwitchToOther = true;
			boolean fromSeprate = bCreateFromSeperate;
			MainTabActivity.start(mActivity, "thunder", null);
		}		
	}
	
	private void unregisterNetworkReceiver(){
		getActivity().unregisterReceiver(mNetworkReceiver);
	}
	
	private void unregisterSDCardReceiver(){
		getActivity().unregisterReceiver(mSdCardReceiver);
	}

	/**
	 * progress is zero-based, so progress 2 of total 5 shows as 3 of 5, both in the message and in
	 * the bar.
	 */
	final void updateBatchDelDialog(final int progress, final int total) {
		if(mBatchDelDialog != null && mBatchDelDialog.isShowing()){
			final String msg = getString(R.string.download_list_deleting_tip,progress + 1,total);
			mBatchDelDialog.setMessage(msg);
			mBatchDelDialog.setMax(total);
			mBatchDelDialog.setProgress(progress + 1);
		}
	}
	
	/**
	 * Only the parts flagged as changed are applied. A card change also redraws the current list,
	 * since rows depend on storage state.
	 */
	final void updateNetworkOrSDCardState(final boolean bNetEnable, final boolean bNetStateChange, final boolean bSDCardEnable, final boolean bSDCardStateChange) {
		if (bNetStateChange) {
			if (bNetEnable) {
				mNetAndSDCardState |= STATE_NET_ENABLE;
				hideTip(TYPE_NET_DISABLE);
			} else {
				mNetAndSDCardState &= ~STATE_NET_ENABLE;
				showTip(TYPE_NET_DISABLE, true);
			}
		}
		if (bSDCardStateChange) {
			if (bSDCardEnable) {
				mNetAndSDCardState |= STATE_SD_ENABLE;
				hideTip(TYPE_SDCARD_STATE);
			} else {
				mNetAndSDCardState &= ~STATE_SD_ENABLE;
				showTip(TYPE_SDCARD_STATE, true);
			}

			notifyTaskListChanged(false, INDEX_ALL, false, -1);
		}
	}
	
	/**
	 * Caps the text at "99+", so 150 shows "99+". A size of zero or less hides the badge;
	 * otherwise it shows only when canShowNumberWidget accepts the text.
	 */
	final void updateNumberFlagWidget(final int size){
		StringBuilder builder = new StringBuilder();
		if(size > 99){
			builder.append(99).append("+");
		}else{
			builder.append(size);
		}
		
		if(mTvNumberFlag != null) {
			mTvNumberFlag.setText(builder.toString());
			
			if(size <= 0){
				mTvNumberFlag.setVisibility(View.GONE);
			}else if(canShowNumberWidget()){
				mTvNumberFlag.setVisibility(View.VISIBLE);
			}			
		}
	}	
	
	private void updateTaskListOverOnePageState() {
		mIsFinisheLVOverOnePage = isTaskListOverOnePage(INDEX_FINISHED_TASKS);
		mIsOtherLVOverOnePage = isTaskListOverOnePage(INDEX_OTHER_TASKS);
	}
	
	/**
	 * A newly added task is highlighted on the unfinished list using the first element of the list
	 * passed in, before the current list is reloaded and redrawn.
	 */
	final void updateTaskListViewByTaskSizeChanged(final List<TaskInfo> list, final boolean bAddTask){
		if(bAddTask && list != null && !list.isEmpty()){
			setHighLightTaskId(list.get(0).mTaskId, INDEX_OTHER_TASKS);
		}
		updateTasksToListView(INDEX_ALL, false);
		notifyTaskListChanged(true, INDEX_ALL, false, -1);
	}
	
	/**
	 * Does nothing unless a switch to the finished list armed bNeedUpdateTaskSeen; with delay the
	 * notice goes through MSG_ID_SEND_SEENTASKS, which destoryActivity flushes if still pending.
	 */
	final void updateTaskSeenToDe(final boolean delay){
		if(bNeedUpdateTaskSeen){
			if(delay){
				mHomePageHandler.sendEmptyMessageDelayed(MSG_ID_SEND_SEENTASKS, DELAY_SEND_SEENTASKS);
			}else{
				notifyTaskSeekToDe();
			}
			bNeedUpdateTaskSeen = false;
		}
	}
	
	final void updateTasksToListView(final int which, final boolean force) {
		// the service may have stopped with the list open, its last news still on the way
		if (DownloadService.getInstance() != null && (which == mCurrentView || which == INDEX_ALL || force)) {
			// With force and a specific list, that list loads even when it is not current: (1,
			// true) on the unfinished view loads finished tasks, while (1, false) there does
			// nothing; INDEX_ALL always means the current list.
			int index = (!force || which == INDEX_ALL) ? mCurrentView : which;
			List<TaskInfo> list = null;
			BaseTaskListAdapter adapter = null;
			if (index == INDEX_OTHER_TASKS) {
				adapter = mAdapterOther;
				list = DownloadService.getInstance().getUnfinishedTasks();
			} else if (index == INDEX_FINISHED_TASKS) {
				adapter = mAdapterFinished;
				list = DownloadService.getInstance().getFinishedTasks();
			}
			if (null != adapter) {
				adapter.setTasks(list);
			}
			
			// The menu button follows only the current list's emptiness, so loading the hidden
			// list leaves it unchanged.
			if(index == mCurrentView && null != adapter){
				checkBatchBtnUseable(!adapter.isEmpty());
			}
			updateTaskListOverOnePageState();
		}
	}
    
	/**
	 * Clearing the animation style first makes the popup vanish without its exit animation.
	 */
	public void dismissStrorageViewImmediately() {
		if (mStorageWin != null){
			mStorageWin.setAnimationStyle(0);
			dismissStrorageView();
		}
	}
	
	/**
	 * -1 maps to the current list; any value other than the two list indices returns null.
	 */
	public final TaskListView getListView(int which) {
		if (-1 == which) {
			which = mCurrentView;
		}
		TaskListView listView = null;
		if (INDEX_FINISHED_TASKS == which) {
			listView = mLvFinished;
		} else if (INDEX_OTHER_TASKS == which) {
			listView = mLvOther;
		}
		return listView;
	}

	public final TaskItemViewListener getTaskViewListener() {
		return mTaskViewListener;
	}
	
	protected void initTitleBar() {
		mLyNormalTitle.titleText.setText(R.string.download_list_title);
		mLyNormalTitle.backButton.setImageResource(R.drawable.back_btn_bg_selector);
		mLyNormalTitle.menuButton.setVisibility(View.VISIBLE);
		mLyNormalTitle.menuButton.setImageResource(R.drawable.menu_btn_selector);
		mLyNormalTitle.addTaskButton.setVisibility(View.VISIBLE);
		mLyNormalTitle.addTaskButton.setImageResource(R.drawable.add_task_btn_selector);
		mLyEditTitle.barLayout.setBackgroundResource(R.color.title_bar_bg_color);
		mLyEditTitle.barLayout.setVisibility(View.GONE);
		mLyEditTitle.selectAllButton.setImageResource(R.drawable.title_select_selector);
		mLyEditTitle.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	
	@Override
	public boolean onBackPressed() {
		dismissStrorageViewImmediately();
		return dispatchBackEvent();
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateTask(boolean succeed, int returnCode) {
		dismissRedownProDialog();
	}	
	
	/**
	 * initActivity needs mPageRoot, so the layout is inflated first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mPageRoot = (ViewGroup) inflater.inflate(R.layout.download_list_view, container, false);
		initActivity();
		return mPageRoot;
	}
	
	/**
	 * Teardown runs before super.onDestroyView while the activity is still attached, since
	 * unregistering receivers goes through getActivity(); the list views are released afterwards.
	 */
	@Override
	public void onDestroyView() {
		destoryActivity();
		super.onDestroyView();
		mLvFinished.release();
		mLvOther.release();
	}	

	/**
	 * Always reports the key as handled, and never shows the menu during edit mode. On the
	 * unfinished list, start-all follows getCompletedCount, pause-all follows getPendingCount, and
	 * delete is disabled only when both are zero. On the finished list only delete can be enabled,
	 * and only when tasks exist.
	 */
	@Override
	public boolean onMenuPressed() {
		boolean handle = true;
		final TaskListView editList = getCurrentListView();
		if (!(null != editList && editList.isEditMode())) {
			if (mMenu == null) {
				initMenu();
			}
			if (mMenu.isShowing()) {
				dismissMenu();
			} else {
				if(mCurrentView == INDEX_OTHER_TASKS){
					int pauseTaskCount = getCurrentTaskAdapter().getPendingCount();
					int startTaskCount = getCurrentTaskAdapter().getCompletedCount();
					if((pauseTaskCount == 0) && (startTaskCount == 0)){
						mMenuItemStartAll.setEnabled(false);
						mMenuItemPauseAll.setEnabled(false);
						mMenuItemDelete.setEnabled(false);
					}else{
						if(pauseTaskCount == 0 && startTaskCount != 0){
							//有可开始，没可暂停
							mMenuItemStartAll.setEnabled(true);
							mMenuItemPauseAll.setEnabled(false);
						}else if(pauseTaskCount != 0 && startTaskCount == 0){
							//有可暂停，没可开始
							mMenuItemStartAll.setEnabled(false);
							mMenuItemPauseAll.setEnabled(true);
						}else{
							mMenuItemStartAll.setEnabled(true);
							mMenuItemPauseAll.setEnabled(true);							
						}
						mMenuItemDelete.setEnabled(true);
					}
				}else if(mCurrentView == INDEX_FINISHED_TASKS){
					mMenuItemStartAll.setEnabled(false);
					mMenuItemPauseAll.setEnabled(false);
					int finishTaskCount = getCurrentTaskCount();
					if(finishTaskCount == 0){
						mMenuItemDelete.setEnabled(false);
					}else{
						mMenuItemDelete.setEnabled(true);
					}
				}
				if(getActivity() != null && !getActivity().isFinishing()){
					try{
						mMenu.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						mMenuView.setFocusableInTouchMode(true);
					}catch(IllegalStateException e){
					    e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}					
				}				
			}
		}
		return handle;
	}
	
	/**
	 * Removes this handler as foreground and tells the service the UI is in the background;
	 * onResume reverses both through operateResume.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().removeForegroundHandler(mHomePageHandler);
			DownloadService.getInstance().setForeground(false);
		}
	}

	/**
	 * If the service is not running yet, ServiceReadyCallback is given to requestInstance instead
	 * of resuming at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (DownloadService.getInstance() != null) {
			operateResume();
		} else {
			DownloadService.requestInstance(new ServiceReadyCallback(this));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Clears highlights on both lists so a stale row is not highlighted when the user returns.
	 */
	@Override
	public void onStop() {
		super.onStop();
		setHighLightTaskId(-1, -1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
    /**
     * The delete-local-file box starts checked; touching outside cancels, and the confirm listener
     * handles the choice.
     */
    public void showDeleteDialog(int taskNum) {
        dismissDeleteDialog();

        mDeleteDialog = new ConfirmDialog2(getActivity());
        mDeleteDialog.initTitle();
        mDeleteDialog.showCheckBox();
        String titleHeader = getString(R.string.download_list_delete_tasks,
                taskNum);
        mDeleteDialog.setTitleText(titleHeader);
        mDeleteDialog.setCheckBoxText(getString(R.string.delete_local_file));
        mDeleteDialog.checkCheckBox();
        DownloadListDeleteConfirmListener listener = new DownloadListDeleteConfirmListener(this);
        mDeleteDialog.setCanceledOnTouchOutside(true);
        mDeleteDialog.setConfirmListener(listener);
        mDeleteDialog.show();
    }
    
    /**
     * Shows the popup only when updateStorageInfo returns true, the delete bar is not visible and
     * the activity is alive; in every other case it is dismissed. A BadTokenException from a
     * window that is gone is printed.
     */
    public void showStorageView(){
    	if(mStorageWin != null){
    		if (mStorageWin.updateStorageInfo() && mLyBottomDel.getVisibility() != View.VISIBLE && !mActivity.isFinishing()){
    			mStorageWin.setAnimationStyle(R.style.StoragePopupAnimation);
    			try{
    				mStorageWin.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    			}catch(WindowManager.BadTokenException e){
    				e.printStackTrace();
    			}    			
    		}else{
    			dismissStrorageView();
    		}
    	}
    }
}
