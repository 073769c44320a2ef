/*
 * Receives numbered messages on its looper and turns each one into calls on DownloadListFragment,
 * so list, toast and dialog updates run on the handler's thread. Each message code uses arg1, arg2
 * and obj in its own way, and these are cast without checks. The fragment is held weakly, and
 * messages that arrive after it is collected or detached are dropped. Codes that match no case are
 * ignored.
 */
package com.cyvolio.downloadprovider.task;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resource.PosterInfo;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.lang.ref.WeakReference;

/**
 * This handler deals with all kinds of message of this fragment.
 *
 */
final class DownloadListHandler extends Handler {

    /**
     * Weak reference so that messages still queued do not keep a closed fragment in memory.
     */
    private final WeakReference<DownloadListFragment> fragmentRef;

    private DownloadListHandler(DownloadListFragment object) {
        fragmentRef = new WeakReference<DownloadListFragment>(object);
    }

    /**
     * The byte flag is ignored; it only makes this package-visible constructor distinct from the
     * private one.
     */
    DownloadListHandler(DownloadListFragment object, byte flag) {
        this(object);
    }

    @Override
    public void handleMessage(Message msg) {
        final DownloadListFragment fragment = fragmentRef.get();
        // Stops work once the fragment is gone or detached, so no view or resource call runs on a
        // dead fragment.
        if (fragment == null || fragment.isDetached()) {
            return;
        }

        final int what = msg.what;
        switch (what) {
            // Single delete: arg1 and the TaskInfo in obj go to the fragment, then the storage
            // view refreshes because the deletion changes free space.
            case 7:
                fragment.onDeleteTask(msg.arg1, (TaskInfo) msg.obj);
                fragment.refreshStorageView();
                break;

            case 97: {
                // arg1 is the number formatted into the started-tasks toast, for example arg1 = 3
                // fills that string with 3; with 0 no toast is shown but the list is still
                // refreshed.
                if (msg.arg1 != 0) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.show(
                            fragment.getApplicationContext(),
                            BrothersApplication.getInstance().getApplicationContext()
                                    .getString(R.string.download_list_start_tasks, msg.arg1));

                }
                fragment.getBatchOperateTasks(1);
                fragment.handleBatchOperatingResult(msg.obj);
                fragment.notifyTaskListChanged(false, 0, false, -1);
            }
            break;

            case 98: {
                // Same flow as code 97, using the paused-tasks string.
                if (msg.arg1 != 0) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.show(
                            fragment.getApplicationContext(),
                            BrothersApplication.getInstance().getApplicationContext()
                                    .getString(R.string.download_list_pause_tasks, msg.arg1));
                }
                fragment.getBatchOperateTasks(1);
                fragment.handleBatchOperatingResult(msg.obj);
                fragment.notifyTaskListChanged(false, 0, false, -1);
            }
            break;

            case 99: {
                // arg1 == 0 shows the success toast; otherwise arg2 is boxed and formatted into
                // the failure string.
                if (msg.arg1 == 0) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
                    ToastUtil.show(
                            fragment.getApplicationContext(),
                            BrothersApplication.getInstance().getApplicationContext()
                                    .getString(R.string.download_list_delete_task_success));
                } else {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.show(
                            fragment.getApplicationContext(),
                            BrothersApplication.getInstance().getApplicationContext()
                                    .getString(R.string.download_list_delete_tasks_fail,
                                            (Integer) msg.arg2));
                }
                // The order matters: tasks are removed, the dialog closes, the list is rebuilt,
                // and only then does edit mode end and storage refresh.
                fragment.onDeleteTasks(msg.obj, false);
                fragment.getBatchOperateTasks(2);
                fragment.dismissBatchDelDialog();
                fragment.updateTasksToListView(-1, false);
                fragment.exitEditMode(false);
                fragment.refreshStorageView();
                break;
            }

            case 104:
                // Codes 104 to 108 all skip a message whose obj is null.
                if (msg.obj != null) {
                    fragment.onPauseTaskSuccess((TaskInfo) msg.obj);
                }
                break;

            case 105:
                if (msg.obj != null) {
                    fragment.onPauseTaskFail((TaskInfo) msg.obj, msg.arg1);
                }
                break;

            case 106:
                if (msg.obj != null) {
                    fragment.onResumeTaskSuccess((TaskInfo) msg.obj);
                }
                break;

            case 107: {
                if (msg.obj != null) {
                    fragment.onResumeTaskFail((TaskInfo) msg.obj, msg.arg1);
                }
                break;
            }

            case 108: {
                if (msg.obj != null) {
                    fragment.onTaskStateChanged((TaskInfo) msg.obj);
                }
                break;
            }

            case 113:
                // arg1 and arg2 are passed straight on to update the batch delete dialog.
                fragment.updateBatchDelDialog(msg.arg1, msg.arg2);
                break;

            case 114: {
                fragment.updateNumberFlagWidget(msg.arg1);
                break;
            }

            case 115: {
                fragment.notifyTaskListChanged(false, 0, false, -1);
                break;
            }

            case 1000: {
                final ImageResult result = (ImageResult) msg.obj;
                if (result != null) {
                    fragment.onGetAdvertiseImg(result.bitmap);
                }
                break;
            }

            case 10000:
                // The list content is rebuilt first, and only then is the change notified.
                fragment.updateTasksToListView(-1, false);
                fragment.notifyTaskListChanged(true, -1, false, -1);
                break;

            case 10001:
                fragment.notifyTaskListChanged(false, 0, false, -1);
                break;

            case 10002: {

                // Bit 0x40 of mNetAndSDCardState tracks this tip: arg1 == 1 clears it and shows
                // the tip, so a state of 0x41 becomes 0x01; any other arg1 sets the bit again and
                // hides the tip.
                if (1 == msg.arg1) {
                    fragment.mNetAndSDCardState &= ~0x40;
                    fragment.showTip("type_check_network", true);
                } else {
                    fragment.mNetAndSDCardState |= 0x40;
                    fragment.hideTip("type_check_network");
                }
                break;
            }

            case 11001: {// get the poster
                // information

                PosterInfo posterInfo = (PosterInfo) msg.obj;
                // arg1 is passed together with the poster data carried in obj.
                fragment.onGetResourcePosterInfo(msg.arg1, posterInfo.posterData);

                break;
            }

            case 286335522:
                // MediaStateReceiver posts this code after a storage-media broadcast, so the list
                // is rebuilt with the new card state.
                fragment.updateTasksToListView(-1, true);
                break;

            case 286335523: {
                fragment.adjustNumberFlagWidget();
                break;
            }

            case 286335524:
                fragment.notifyTaskSeekToDe();
                break;

            default:
                break;
        }
    }

}
