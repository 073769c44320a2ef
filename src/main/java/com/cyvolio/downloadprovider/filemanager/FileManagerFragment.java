/*
 * Shows the local file manager home screen: a grid of file types plus one card per storage volume,
 * or a notice when no usable storage is found. onCreateView builds the title bar and views, loads
 * the shared ClickController, and registers three listeners that onDestroy removes again. Each
 * onResume re-reads both storage paths through refreshSdcardInfo and refreshes the type counts, so
 * volume changes made while the screen was away show up on return.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.filemanager.model.ClickController;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.filemanager.core.FileOpsListener;
import com.cyvolio.downloadprovider.filemanager.core.PhotoDirListener;
import com.cyvolio.downloadprovider.filemanager.ui.FileTyperGridView;
import com.cyvolio.downloadprovider.filemanager.ui.SDCardItemView;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.IntentCallbacks;
import com.cyvolio.downloadprovider.util.IntentDispatcher;

/**
 * 本地文件管理界面
 */
public class FileManagerFragment extends BaseFragment {

	protected String tag = getClass().getSimpleName();
	/**
	 * Message ids are drawn from MessageIdGenerator.nextId() during class initialisation, in
	 * declaration order.
	 */
	public static final int MSG_LOAD_SDCARD = MessageIdGenerator.nextId();
	public static final int MSG_UPDATE_COUNTS = MessageIdGenerator.nextId();
	public static final int MSG_REFRESH = MessageIdGenerator.nextId();

	public static final int MSG_CHECK = MessageIdGenerator.nextId();

	/**
	 * The three listener objects are created once per fragment instance, so the same references
	 * can be passed to register here and to unregister in onDestroy.
	 */
	private final IntentCallbacks intentCallbacks = new IntentCallbacksImpl(this);

	private PhotoDirListener photoDirListener = new PhotoDirListenerImpl(this);

	private FileOpsListener fileOpsListener = new FileOpsListenerImpl(this);

	CallbackHandler handler;
	ClickController clickController;
	TitleBarHolder titleBar;
	private View rootView;
	private FragmentCallbacks callback;
	private ViewGroup typeLayout;
	private ViewGroup noSdcardLayout;
	FileTyperGridView typeGrid;
	private SDCardItemView innerSdcardItem;
	private SDCardItemView outerSdcardItem;
	private String primaryPath;
	private String secondaryPath;

	/**
	 * Re-reads both storage paths and sizes, then shows either the type layout or the no-storage
	 * layout. A volume card is shown only when its path is non-empty and its total size is
	 * non-zero. Otherwise the card is made INVISIBLE, which keeps its space in the layout.
	 */
	final void refreshSdcardInfo() {
		primaryPath = StorageUtils.getPrimarySdcardPath();
		secondaryPath = StorageUtils.getSecondarySdcardPath();
		// When both paths are empty, this block is skipped and the no-storage layout below is
		// shown.
		if (!TextUtils.isEmpty(primaryPath) || !TextUtils.isEmpty(secondaryPath)) {
			// 显示列表
			typeLayout.setVisibility(View.VISIBLE);
			noSdcardLayout.setVisibility(View.GONE);

			long innerTotal = 0, innerAvailable = 0;
			long outerTotal = 0, outerAvailable = 0;
			if (!TextUtils.isEmpty(primaryPath)) {
				innerTotal = StorageUtils.getTotalSize(primaryPath);
				if (0 != innerTotal) {
					innerAvailable = StorageUtils.getAvailableSize(primaryPath);
					innerSdcardItem.setSize(innerTotal, innerAvailable);
					innerSdcardItem.setTitle(getResouceString(R.string.primary_sdcard));
					innerSdcardItem.setVisibility(View.VISIBLE);
					innerSdcardItem.setPath(primaryPath);
				} else {
					innerSdcardItem.setVisibility(View.INVISIBLE);
				}
			} else {
				innerSdcardItem.setVisibility(View.INVISIBLE);
			}

			if (!TextUtils.isEmpty(secondaryPath)) {
				outerTotal = StorageUtils.getTotalSize(secondaryPath);
				if (0 != outerTotal) {
					outerAvailable = StorageUtils.getAvailableSize(secondaryPath);
					outerSdcardItem.setSize(outerTotal, outerAvailable);
					outerSdcardItem.setTitle(getResouceString(R.string.saved_sdcard));
					outerSdcardItem.setVisibility(View.VISIBLE);
					outerSdcardItem.setPath(secondaryPath);
				} else {
					outerSdcardItem.setVisibility(View.INVISIBLE);
				}
			} else {
				outerSdcardItem.setVisibility(View.INVISIBLE);
			}

			// With both totals zero this falls through, for example when the primary path is set
			// but reports 0 bytes and the secondary path is empty. The type layout is then hidden
			// again even though it was just shown.
			if (innerTotal != 0 || outerTotal != 0) {
				return;
			}
		}
		// 显示"未放入SD卡"
		typeLayout.setVisibility(View.GONE);
		noSdcardLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.frame_filemanager_fragment, null);
		callback = new FragmentCallbacks(this, (byte) 0);
		// The handler routes its messages into FragmentCallbacks, which holds this fragment.
		handler = new CallbackHandler(callback);
		clickController = ClickController.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		// Each registration here is paired with an unregister in onDestroy. Adding one without the
		// other would keep this fragment reachable from those dispatchers.
		IntentDispatcher.register(intentCallbacks);
		FileManagerOps.registerListener(fileOpsListener);
		titleBar = new TitleBarHolder(rootView);
		titleBar.leftButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(R.string.frame_download_index_filemanager_primary);
		titleBar.leftButton.setOnClickListener(new PrimaryClickListener(this));

		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setImageResource(R.drawable.bt_btn_refresh_selector);
		titleBar.rightButton.setOnClickListener(new RefreshClickListener(this));

		noSdcardLayout = (ViewGroup) rootView.findViewById(R.id.filemanager_nosdcard_layout);
		typeLayout = (ViewGroup) rootView.findViewById(R.id.filemanager_type_layout);
		innerSdcardItem = (SDCardItemView) rootView.findViewById(R.id.sdcard_item_inner);
		outerSdcardItem = (SDCardItemView) rootView.findViewById(R.id.sdcard_item_outer);
		innerSdcardItem.setStorageKey("primarySDcard");
		outerSdcardItem.setStorageKey("slaverSDCard");
		typeGrid = (FileTyperGridView) rootView.findViewById(R.id.filemanage_type_grid);
		// 首次进入时重置后再加载
		if (!BrothersApplication.fileManagerLoaded) {
			BrothersApplication.fileManagerLoaded = true;
			clickController.reset();
			clickController.load(FileManagerOps.getDefault(), true);
		} else {
			clickController.load(FileManagerOps.getDefault(), false);
		}
		// This listener is removed in onDestroy.
		clickController.addListener(photoDirListener);
		return rootView;
	}

	@Override
	public void onDestroy() {
		IntentDispatcher.unregister(intentCallbacks);
		FileManagerOps.unregisterListener(fileOpsListener);
		clickController.removeListener(photoDirListener);
		// Drops any queued MSG_CHECK so the handler does not deliver it after the fragment is torn
		// down.
		handler.removeMessages(MSG_CHECK);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Storage is re-read on every resume, not only at creation, so mounting or removing a card
		// while another screen was in front is reflected.
		refreshSdcardInfo();
		typeGrid.refreshCounts();
		super.onResume();
	}

}
