/*
 * Builds the torrent file picker. loadData finds any BT task already made for the same torrent
 * path, then starts two loads: the seed list through LoadSeedsTask, and, for an existing task, its
 * sub-file list through mSubFileHandler. Results reach the UI through mUIHandler, where the
 * sub-file answer arrives as message 1002. mSelected holds the user's choice and drives the button
 * texts. getDownloadSeedArray turns it into file indexes. The choice is pre-filled either by
 * setDataSelected (every file of a new torrent) or by compareList (an existing task's files).
 */
package com.cyvolio.downloadprovider.task.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.service.TorrentSeedInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.task.bt.BtTaskItemFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the files of a .torrent so the user picks which to download. A torrent no task has yet
 * becomes a new BT task (all files chosen at first); for a torrent whose BT task exists, the
 * task's chosen files are preselected and the new choice replaces the task's selection.
 */
public class BtFileExplorerActivity extends ThunderTask {
	/** The existing BT task of the torrent shown, or null. */
	static TaskInfo mBtTask;

	/**
	 * Seeds of the torrent, in the order they are offered. updateDownloadTxt compares mSelected's
	 * size with this list's size.
	 */
	final List<TorrentSeedInfo> mSeedInfos = new ArrayList<TorrentSeedInfo>();
	final Map<TorrentSeedInfo, Integer> mSeedInfoMap = new HashMap<TorrentSeedInfo, Integer>();
	/**
	 * Current choice. Both setDataSelected and compareList add to it, and only setDataSelected
	 * clears it, so it must run before compareList.
	 */
	final List<TorrentSeedInfo> mSelected = new ArrayList<TorrentSeedInfo>();
	final List<TorrentSeedInfo> mSelectedBtIndex = new ArrayList<TorrentSeedInfo>();
	/**
	 * File indexes the existing task downloads but whose data is missing on disk. It is refilled
	 * on each compareList.
	 */
	final List<Integer> mFileNotExistList = new ArrayList<Integer>();
	boolean mIsFromRemote;
	boolean mIsBTExist;
	boolean mIsFolderExist;
	String mTorrentPath;
	int mReportType;
	int mCount;
	/**
	 * Both handlers wrap a message-handling object around this activity: one for UI updates, one
	 * for the answers to task creation.
	 */
	final Handler mUIHandler = new CallbackHandler(new UiMessageHandler(this));
	final Handler mBtTaskHandler = new CallbackHandler(new TaskMessageHandler(this));
	SeedListAdapter mAdapter;
	ListView mListView;
	View mProcess;
	TextView mRightBtn;
	Button mdownloadBtn;
	ImageView mDownloadIcon;
	private LoadingDialog mWaitingDialog;
	private LoadSeedsTask mLoadTask;
	/**
	 * Stays empty unless message 109 delivers a list. With 110 or 112 the existing task ends up
	 * with no preselected files.
	 */
	private List<BtTaskItemFileInfo> mTaskFiles = new ArrayList<BtTaskItemFileInfo>();

	/** The existing task's sub-file list (109), or its failure (110, 112): the second of the two loads. */
	private final Handler mSubFileHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Success and both failures all send 1002, so the UI step waiting for this load runs
			// either way. Other messages are ignored.
			if (msg.what == 109 || msg.what == 110 || msg.what == 112) {
				if (msg.what == 109 && msg.obj instanceof List) {
					// A copy is stored, so later changes to the service's list do not reach the
					// picker.
					mTaskFiles = new ArrayList<BtTaskItemFileInfo>((List<BtTaskItemFileInfo>) msg.obj);
				}
				mUIHandler.sendEmptyMessage(1002);
			}
		}
	};

	public static void StartCreateBtTask(Context context, String torrentPath, int reportType) {
		Intent intent = new Intent(context, BtFileExplorerActivity.class);
		intent.putExtra("torrentPath", torrentPath);
		intent.putExtra("reportType", reportType);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startCreateBtTask(Context context, String torrentPath, int reportType) {
		StartCreateBtTask(context, torrentPath, reportType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_file_explorer);
		mListView = (ListView) findViewById(R.id.bt_file_list);
		mProcess = findViewById(R.id.bt_file_progress);
		mRightBtn = (TextView) findViewById(R.id.bt_file_select_all);
		mdownloadBtn = (Button) findViewById(R.id.bt_file_download);
		mDownloadIcon = (ImageView) findViewById(R.id.bt_file_download_icon);
		mAdapter = new SeedListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new SeedItemClickListener(this));
		mRightBtn.setOnClickListener(new SelectAllClickListener(this));
		mdownloadBtn.setOnClickListener(new DownloadClickListener(this));
		mDownloadIcon.setOnTouchListener(new DownloadIconTouchListener(this));
		findViewById(R.id.titlebar_left).setOnClickListener(new CloseClickListener(this));
		// loadData calls getAllTasks on the service instance, so loading waits until the service
		// exists.
		if (DownloadService.getInstance() != null) {
			loadData(getIntent());
		} else {
			DownloadService.requestInstance(new LoadDataOnServiceListener(this));
		}
	}

	/** Reads the torrent named by the intent (extra or a file:// VIEW) and starts loading its files. */
	final void loadData(Intent intent) {
		mTorrentPath = intent.getStringExtra("torrentPath");
		// The extra wins. A VIEW intent supplies the path of its data URI instead.
		if (mTorrentPath == null && intent.getData() != null) {
			Uri uri = intent.getData();
			mTorrentPath = uri.getPath();
		}
		mReportType = intent.getIntExtra("reportType", 0);
		mIsFromRemote = intent.getBooleanExtra("fromRemote", false);
		// The field is static, so it is cleared for every load. Otherwise a task found by an
		// earlier screen could leak into this one.
		mBtTask = null;
		mCount = 0;
		if (!mIsFromRemote) {
			for (TaskInfo task : DownloadService.getInstance().getAllTasks()) {
				// The loop does not break, so when several type-1 tasks share the path, the last
				// one listed is kept. A remote request never looks up local tasks.
				if (task.mTaskType == 1 && mTorrentPath != null && mTorrentPath.equals(task.mTorrentPath)) {
					mBtTask = task;
				}
			}
		}
		mIsBTExist = mBtTask != null;
		// The folder check joins the task's path and name with File, so a missing separator in the
		// stored path does not matter.
		mIsFolderExist = mIsBTExist && new File(mBtTask.mFilePath, mBtTask.mFileName).exists();
		mProcess.setVisibility(View.VISIBLE);
		// Seeds load asynchronously. For an existing task the sub-file request runs at the same
		// time, and either may finish first.
		mLoadTask = new LoadSeedsTask(this, mUIHandler);
		mLoadTask.execute();
		if (mIsBTExist) {
			DownloadService.getInstance().requestBtSubFiles(mBtTask.mTaskId, mSubFileHandler);
		}
	}

	/** Padding entries some torrents carry are not offered. */
	final boolean needToDowloadTorrentSeed(TorrentSeedInfo info) {
		// A null file name is also left out.
		return info.mFileName != null && !info.mFileName.startsWith("_____padding_file");
	}

	final int[] getDownloadSeedArray() {
		// The array keeps mSelected's order, not the torrent's. For example, choosing files 3 then
		// 1 yields [3, 1].
		int[] indexes = new int[mSelected.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = mSelected.get(i).mFileIndex;
		}
		return indexes;
	}

	/** A new torrent starts with every file chosen; an existing task's choice comes from compareList. */
	final void setDataSelected() {
		mSelected.clear();
		if (mBtTask == null) {
			mSelected.addAll(mSeedInfos);
		}
	}

	/** Chooses the files the existing task downloads and notes those whose data is gone from disk. */
	final void compareList() {
		mFileNotExistList.clear();
		for (TorrentSeedInfo seed : mSeedInfos) {
			for (BtTaskItemFileInfo file : mTaskFiles) {
				// Only sub-files still marked for download are chosen. The sub-file's path is
				// joined by plain string concatenation, so the stored directory must end with a
				// separator.
				if (file.mFileIndex == seed.mFileIndex && file.mNeedDonwload) {
					mSelected.add(seed);
					String path = mBtTask.mFilePath + (file.mFilePath == null ? "" : file.mFilePath) + file.mFileName;
					if (!new File(path).exists()) {
						mFileNotExistList.add(Integer.valueOf(seed.mFileIndex));
					}
				}
			}
		}
	}

	final void updateDownloadTxt() {
		mdownloadBtn.setText(getString(R.string.bt_file_download_count, mSelected.size()));
		// An equal count means everything is chosen, so the button offers to clear the selection.
		// Two empty lists count as equal too.
		mRightBtn.setText(mSelected.size() == mSeedInfos.size() ? R.string.bt_file_select_none : R.string.bt_file_select_all);
	}

	final void showWaitingProDialog() {
		mWaitingDialog = new LoadingDialog(this);
		// The back key goes to BackKeyListener, and touches outside are ignored, so the wait
		// cannot be dismissed by tapping around it.
		mWaitingDialog.setOnKeyListener(new BackKeyListener(this));
		mWaitingDialog.setCanceledOnTouchOutside(false);
		mWaitingDialog.show();
	}

	final void dismissWaitingProDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
		mWaitingDialog = null;
	}

	@Override
	protected void onDestroy() {
		// Stops the seed load so it does not post to a destroyed screen.
		if (mLoadTask != null) {
			mLoadTask.cancel();
		}
		dismissWaitingProDialog();
		super.onDestroy();
	}
}
