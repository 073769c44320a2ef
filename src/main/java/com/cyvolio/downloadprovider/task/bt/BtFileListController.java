/*
 * Runs the BT sub-file list inside TaskDetailActivity. initViews builds the slide animations, the
 * delete button and the list click listeners. registerListeners then attaches the adapter and
 * registers uiHandler with DownloadService, so BtTaskMessageHandler receives file-list, task-state
 * and deletion messages. In edit mode the user collects file indexes in selectedIndexes;
 * confirming shows a progress dialog, starts SubmitSelectedFilesRunnable on its own thread and
 * animates progress with self-reposted message 48 until a completion message dismisses the dialog.
 * initViews must run before registerListeners or toggleEditMode, which dereference listView,
 * downloadControlButton and the animations.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog2;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.commonview.dialog.ProgressBarDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.openwith.FileOpener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.TaskDetailActivity;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;
import com.cyvolio.downloadprovider.util.FileTypeUtil;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BtFileListController {
    private static final String TAG = BtTaskItemFileInfo.class.getSimpleName();
    /**
     * Currently open delete confirmation, or null; showDeleteConfirm always closes an earlier one
     * before creating a new one.
     */
    ConfirmDialog2 deleteConfirmDialog;
    /**
     * Created by showDeleteProgressDialog; the handler dismisses it on deletion-finished messages,
     * and advanceDeleteProgress keeps ticking only while it is non-null.
     */
    ProgressBarDialog progressDialog;
    BtSubFileAdapter adapter;
    TaskInfo taskInfo;
    /**
     * True while the list is in multi-select delete mode; onBackPressed consumes Back only in this
     * state, and the handler's message 110 is ignored while it is set.
     */
    boolean editing = false;
    TextView downloadControlButton;
    /**
     * List-loading dialog; dismissWaitDialog sets it back to null, so repeated dismiss messages
     * are harmless.
     */
    LoadingDialog waitDialog = null;
    /**
     * Set after the first list-load error so message 112 shows its toast only once; initViews
     * resets it.
     */
    boolean loadFailed = false;
    /**
     * While true, status-update messages do not replace taskInfo; message 32 clears it.
     */
    boolean paused = false;
    TaskDetailActivity activity = null;
    private ListView listView;
    private int taskState;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private int pendingIndex = 0;
    private long pendingSize = 0;
    /**
     * Declared before uiHandler on purpose: field initializers run in textual order, so uiHandler
     * receives this already-built callback rather than null.
     */
    private MessageCallback messageListener = new BtTaskMessageHandler(this);
    /**
     * Single handler used both for DownloadService broadcasts and for the self-posted message 48
     * progress ticks.
     */
    CallbackHandler uiHandler = new CallbackHandler(messageListener);
    /**
     * Filled once, from the first non-empty file list (message 109), with each file's downloaded
     * size in list order; later lists do not refill it while it is non-empty.
     */
    List<Long> downloadedSizes = new ArrayList<>();
    /**
     * Holds mFileIndex values, not list positions, so selections survive reordering or replacement
     * of the adapter list.
     */
    List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Displayed progress of the animated delete bar, advanced by deleteStep on each tick.
     */
    volatile int deleteProgress = 0;
    int deleteStep = 0;

    public BtFileListController(TaskDetailActivity activity) {
        this.activity = activity;
    }

    private View findViewById(int id) {
        return activity.findViewById(id);
    }

    /**
     * Linear scan matching mFileIndex rather than list position; returns the first match, or null
     * when nothing matches or the adapter has no list. The adapter must already exist.
     */
    static BtTaskItemFileInfo findFileInfoByIndex(BtFileListController controller, int fileIndex) {
        List<BtTaskItemFileInfo> list = controller.adapter.getItems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BtTaskItemFileInfo info = list.get(i);
                if (info.mFileIndex == fileIndex) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Handler entry for message 16: current and total replace both the text and the bar range; it
     * does nothing before a progress dialog exists.
     */
    static void updateDeleteProgress(BtFileListController controller, int current, int total) {
        if (controller.progressDialog != null) {
            controller.progressDialog.setMessageText("\u6b63\u5728\u5220\u9664\u4efb\u52a1  " + current + "/" + total);
            controller.progressDialog.setMaxProgress(total);
            controller.progressDialog.setCurrentProgress(current);
        }
    }

    /**
     * Sets the tick step, then shows a non-cancelable progress dialog whose range is the selection
     * size. Because BackKeyListener also swallows Back, only code can close it.
     */
    static void showDeleteProgressDialog(BtFileListController controller, String title, String message) {
        try {
            // Step of the animated progress, so that large deletions still move along visibly
            int size = controller.selectedIndexes.size();
            // Every branch gives a step of at least 1. For example, 12 items gives max(1, 0) = 1,
            // 50 gives 3, 500 gives 12 and 3000 gives 50 per tick.
            if (size <= 10) {
                controller.deleteStep = 1;
            } else if (size < 100) {
                controller.deleteStep = Math.max(1, size / 15);
            } else if (size < 1000) {
                controller.deleteStep = size / 40;
            } else {
                controller.deleteStep = size / 60;
            }
            controller.progressDialog = new ProgressBarDialog(controller.activity);
            controller.progressDialog.setTitle(title);
            controller.progressDialog.setMessageText(message);
            controller.progressDialog.setCanceledOnTouchOutside(false);
            controller.progressDialog.setCancelable(false);
            controller.progressDialog.setMaxProgress(controller.selectedIndexes.size());
            controller.progressDialog.setCurrentProgress(0);
            controller.progressDialog.setOnKeyListener(new BackKeyListener(controller));
            controller.progressDialog.show();
        } catch (Exception e) {
            // A failure to build or show the dialog is only printed; the deletion still goes ahead
            // in the caller.
            e.printStackTrace();
        }
    }

    /**
     * True when anything exists at the path, whether a file or a directory.
     */
    public static boolean fileExists(String path) {
        boolean exists;
        File file = new File(path);
        if (!file.exists()) {
            exists = false;
        } else {
            exists = true;
        }
        return exists;
    }

    /**
     * Called by the handler on message 108 once the refreshed task info is adopted.
     */
    static void enableControlButton(BtFileListController controller) {
        controller.downloadControlButton.setEnabled(true);
    }

    /**
     * Called for messages 109, 110, 112 and 4321, whichever arrives first.
     */
    static void dismissWaitDialog(BtFileListController controller) {
        if (controller.waitDialog != null) {
            controller.waitDialog.dismiss();
            controller.waitDialog = null;
        }
    }

    /**
     * With an empty selection the label is the bare text; with 3 selected the count is appended as
     * "(3)". The same count also goes to the activity as a string.
     */
    public final void updateDeleteButton() {
        if (selectedIndexes.size() <= 0) {
            downloadControlButton.setText("\u5220\u9664");
        } else {
            downloadControlButton.setText(new StringBuilder("\u5220\u9664(").append(selectedIndexes.size()).append(")").toString());
        }
        int length = selectedIndexes.size();

        activity.setSelectedCount(String.valueOf(length));
    }

    /**
     * The field is cleared even when the dialog was not showing. If dismiss throws, the exception
     * is printed and the field stays set.
     */
    final void dismissConfirmDialog() {
        if (deleteConfirmDialog != null) {
            try {
                if (deleteConfirmDialog.isShowing()) {
                    deleteConfirmDialog.dismiss();
                }
                deleteConfirmDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns true; the return value is only a convenience for callers.
     */
    static boolean markLoadFailed(BtFileListController controller) {
        controller.loadFailed = true;
        return true;
    }

    /**
     * One tick of message 48: it shows deleteProgress, advances it by deleteStep and reposts
     * itself 20 ms later. The value is pinned at size - 1, so with 30 items and step 2 the bar
     * shows 0, 2, …, 28, then 29 and stays there until a completion message removes message 48.
     */
    static void advanceDeleteProgress(BtFileListController controller) {
        if (controller.progressDialog != null) {
            if (controller.deleteProgress >= controller.selectedIndexes.size() - 1) {
                controller.deleteProgress = controller.selectedIndexes.size() - 1;
            }
            if (controller.selectedIndexes.size() > 0) {
                controller.progressDialog.setMessageText("\u6b63\u5728\u5220\u9664\u4efb\u52a1  " + controller.deleteProgress + "/" + controller.selectedIndexes.size());
                controller.progressDialog.setCurrentProgress(controller.deleteProgress);
            } else {
                // With an empty selection nothing is drawn and the counter restarts from 0 before
                // the step is added.
                controller.deleteProgress = 0;
            }
            controller.deleteProgress += controller.deleteStep;
            controller.uiHandler.sendEmptyMessageDelayed(48, 20L);
        }
    }

    /**
     * Works on a copy of the adapter items, so the adapter's own list is not changed here. The
     * result is applied on the UI thread through UpdateAdapterListRunnable. Each selected index removes
     * at most one entry.
     */
    static void removeSelectedItems(BtFileListController controller) {
        List<BtTaskItemFileInfo> list = controller.adapter.getItems();
        if (list != null) {
            List<BtTaskItemFileInfo> remaining = new ArrayList<>(list);
            for (int i = 0; i < controller.selectedIndexes.size(); i++) {
                int fileIndex = controller.selectedIndexes.get(i).intValue();
                for (int j = 0; j < remaining.size(); j++) {
                    BtTaskItemFileInfo info = remaining.get(j);
                    if (info.mFileIndex == fileIndex) {
                        remaining.remove(info);
                        break;
                    }
                }
                new StringBuilder("--------------------delete-").append(fileIndex);
            }
            // The trimmed copy is handed to the UI thread, which replaces the adapter contents
            // there.
            controller.activity.runOnUiThread(new UpdateAdapterListRunnable(controller, remaining));
        }
    }

    /**
     * Always returns 0, the value just stored.
     */
    static int resetDeleteProgress(BtFileListController controller) {
        controller.deleteProgress = 0;
        return 0;
    }

    /**
     * Always returns null, the value just stored.
     */
    static ConfirmDialog2 clearConfirmDialog(BtFileListController controller) {
        controller.deleteConfirmDialog = null;
        return null;
    }

    /**
     * Each call starts a new thread running SubmitSelectedFilesRunnable, so the work runs off the
     * UI thread.
     */
    static void startDeleteThread(BtFileListController controller) {
        new Thread(new SubmitSelectedFilesRunnable(controller)).start();
    }

    /**
     * Back-key handling is left to BackKeyListener2. Messages 109, 110, 112 and 4321
     * dismiss this dialog.
     */
    static void showWaitDialog(BtFileListController controller) {
        controller.waitDialog = new LoadingDialog(controller.activity);
        controller.waitDialog.setOnKeyListener(new BackKeyListener2(controller));
        controller.waitDialog.setCanceledOnTouchOutside(false);
        controller.waitDialog.setLoadingText("\u5217\u8868\u83b7\u53d6\u4e2d...");
        controller.waitDialog.show();
    }

    /**
     * Builds both slide animations first, because toggleEditMode starts them on the control
     * button.
     */
    public final void initViews() {
        hideAnimation = new AnimationSet(true);
        // Moves the view downward from its place by the dipToPx(50) offset.
        TranslateAnimation bottomToTop = new TranslateAnimation(0.0f, 0.0f, 0.0f, DensityUtils.dipToPx(activity, 50.0f));
        hideAnimation.addAnimation(bottomToTop);
        // Z adjustment 1 is Animation.ZORDER_TOP, which draws the button above other content while
        // it animates.
        hideAnimation.setZAdjustment(1);
        hideAnimation.setDuration(350);
        // The hide slide does not keep its end position, so the view returns to its layout
        // position once the animation finishes.
        hideAnimation.setFillAfter(false);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
        showAnimation = new AnimationSet(true);
        TranslateAnimation topToBottom = new TranslateAnimation(0.0f, 0.0f, DensityUtils.dipToPx(activity, 50.0f), 0.0f);
        showAnimation.addAnimation(topToBottom);
        showAnimation.setZAdjustment(1);
        showAnimation.setDuration(350);
        showAnimation.setFillAfter(true);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setAnimationListener(new ShowOnAnimationStartListener(this));
        downloadControlButton = (TextView) findViewById(R.id.downloadcontrol);
        downloadControlButton.setVisibility(View.GONE);
        downloadControlButton.setOnClickListener(new EmptySelectionClickListener(this));
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        // Resets the flag so a freshly built screen can show the list-error toast again.
        loadFailed = false;
    }

    /**
     * Must be called before list messages arrive, because the handler and the video branch of
     * onItemClick dereference taskInfo without a null check.
     */
    public final void setTaskInfo(TaskInfo task) {
        taskInfo = task;
        taskState = taskInfo.mTaskState;
    }

    /**
     * Only BtTaskItemFileInfo tags are handled. A finished file opens locally: torrents through
     * BtFileExplorerActivity, other files through FileOpener. An unfinished video streams when a
     * network is available. Anything else shows an alarm toast.
     */
    public final void onItemClick(Object mTag) {
        if (mTag instanceof BtTaskItemFileInfo) {
            BtTaskItemFileInfo info = (BtTaskItemFileInfo) mTag;
            if (info.mState == BtTaskItemFileInfo.SUCCESS) {
                // Plain concatenation, so separators must already be in the stored parts, for
                // example "/sdcard/dl/" + "sub/" + "a.mkv".
                String localPath = info.mFilePath + info.mFileName;
                if (taskInfo != null) {
                    localPath = taskInfo.mFilePath + localPath;
                }
                if (FileTypeUtil.isTorrentFile(info.mFileName)) {
                    BtFileExplorerActivity.StartCreateBtTask(activity, localPath, 9);
                } else {
                    FileOpener.openFile(localPath);
                }
            } else if (FileCategory.E_VIDEO_CATEGORY.equals(FileCategoryUtil.getCategory(info.mFileName))) {
                if (!NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
                    ToastUtil.showToast(activity, BrothersApplication.getInstance().getString(R.string.vod_bt_task_toast_no_network));
                } else {
                    PlayUrlHelper.getInstance();
                    // The play URL is derived from the task URL and the file index; an empty
                    // result falls through to the alarm toast.
                    String url = PlayUrlHelper.getBtPlayUrl(taskInfo.mUrl, info.mFileIndex);
                    if (!TextUtils.isEmpty(url)) {
                        VideoResource resource = new VideoResource();
                        resource.title = taskInfo.mFileName;
                        resource.url = url;
                        resource.playType = PlayType.normal;
                        resource.format = VideoFormat.flv;
                        resource.sourceType = 1;
                        PlayUrlHelper.getInstance().play(activity, resource);
                    } else {
                        ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                        ToastUtil.showToast(activity, "\u6587\u4ef6\u4e0b\u8f7d\u672a\u5b8c\u6210");
                    }
                }
            } else {
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.showToast(activity, "\u6587\u4ef6\u4e0b\u8f7d\u672a\u5b8c\u6210");
            }
        }
    }

    /**
     * The adapter is created only on the first call and reused afterwards. Each service
     * registration is skipped while DownloadService has no instance.
     */
    public final void registerListeners() {
        if (adapter == null) {
            adapter = new BtSubFileAdapter(this);
            listView.setAdapter(adapter);
        }
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().registerTaskHandler(uiHandler);
        }
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().registerBtHandler(uiHandler);
            DownloadService.getInstance().setBtRefreshing(true);
        }
    }

    /**
     * Undoes registerListeners in reverse order and turns BT refreshing back off.
     */
    public final void unregisterListeners() {
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().unregisterBtHandler(uiHandler);
            DownloadService.getInstance().setBtRefreshing(false);
        }
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().unregisterTaskHandler(uiHandler);
        }

    }

    /**
     * Returns true only when it has just left edit mode, so the activity handles Back otherwise.
     */
    public final boolean onBackPressed() {
        boolean handled = false;
        if (editing) {
            toggleEditMode();
            handled = true;
        }
        return handled;
    }

    /**
     * Compares only counts. With 5 items, 5 selected clears the selection, while 3 selected
     * becomes all 5 file indexes. The list is redrawn and the button label updated in either case.
     */
    public final void toggleSelectAll() {
        List<BtTaskItemFileInfo> list = adapter.getItems();
        BtTaskItemFileInfo item;
        int i;
        if (list != null) {
            if (selectedIndexes.size() == list.size()) {
                selectedIndexes.clear();
                adapter.notifyDataSetChanged();
                listView.invalidate();
                updateDeleteButton();
            } else {
                selectedIndexes.clear();
                for (i = 0; i < list.size(); ++i) {
                    item = list.get(i);
                    selectedIndexes.add(Integer.valueOf(item.mFileIndex));
                }
                adapter.notifyDataSetChanged();
                listView.invalidate();
                updateDeleteButton();
            }
        }
    }

    public final boolean isEditing() {
        return editing;
    }

    /**
     * Entering edit mode shows the button with the slide-up animation. Leaving it clears the
     * selection, notifies the activity and slides the button down. Both directions call
     * adapter.registerDownloadListener, as the handler does after task changes.
     */
    public final void toggleEditMode() {
        editing = !editing;
        if (editing) {
            downloadControlButton.setText("\u5220\u9664");
            activity.onEnterEditMode(false);
            downloadControlButton.setVisibility(View.VISIBLE);
            downloadControlButton.startAnimation(showAnimation);
            if (adapter != null) {
                adapter.registerDownloadListener();
            }
        } else {
            selectedIndexes.clear();
            activity.onExitEditMode(false);
            downloadControlButton.setText("\u5220\u9664");
            if (adapter != null) {
                adapter.registerDownloadListener();
            }
            downloadControlButton.startAnimation(hideAnimation);
        }
    }

    /**
     * Unlike toggleEditMode, this hides the button at once, with no animation and no
     * onExitEditMode call to the activity.
     */
    public final void exitEditMode() {
        editing = false;
        selectedIndexes.clear();
        downloadControlButton.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.registerDownloadListener();
        }
    }

    /**
     * Picks a different message when the selection size equals the item count, i.e. everything is
     * selected. The adapter list must be non-null here. Cancel has no listener; confirm goes to
     * DeleteConfirmListener.
     */
    public final void showDeleteConfirm() {
        dismissConfirmDialog();
        deleteConfirmDialog = new ConfirmDialog2(activity);
        if (selectedIndexes.size() == adapter.getItems().size()) {
            deleteConfirmDialog.setContent("\u5220\u9664\u6240\u6709\u5b50\u4efb\u52a1\u5c06\u5220\u9664BT\u4efb\u52a1\u672c\u8eab\uff0c\u662f\u5426\u5220\u9664\uff1f");
        } else {
            deleteConfirmDialog.setContent(new StringBuilder("\u786e\u5b9a\u5220\u9664").append(selectedIndexes.size()).append("\u4e2aBT\u5b50\u4efb\u52a1?").toString());
        }
        deleteConfirmDialog.setCancelButtonListener(null);
        DeleteConfirmListener listener = new DeleteConfirmListener(this);
        deleteConfirmDialog.setConfirmButtonListener(listener);
        deleteConfirmDialog.show();
    }
}
