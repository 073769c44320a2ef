/*
 * Builds and refreshes one row of the remote task list. The constructor inflates the row layout,
 * tags its root with this holder and caches every child view. bindTask stores a RemoteTaskInfo and
 * maps its high-speed state, offline state, download status, edit mode, expansion and selection
 * onto those views, calling refreshProgress for icon, name, size, status text, progress bar and
 * operate button. bindTask also attaches fresh listeners that read task, activity and controller
 * back out of this holder, so the holder is the row's shared state and bindTask must run before
 * any listener fires.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.client.RemoteManager;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;

public final class RemoteTaskItemHolder
{
    private final int noValue = -1;
    /**
     * Simple class name of this holder; the listeners read it before acting.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Same value as the disabled text colour literal that bindTask uses for greyed-out buttons.
     */
    private final int disabledTextColor = 1291845631;
    /**
     * Set by the long-click listener and cleared by the next short click, so the click that
     * Android delivers after a long press is ignored once.
     */
    boolean suppressClick = false;
    /**
     * Task currently shown. Replaced on every bindTask; the listeners also flip its isSelected and
     * isExpanded in place.
     */
    RemoteTaskInfo task;
    RemoteTaskActivity activity;
    /**
     * Shared RemoteManager instance the listeners use to send pause, resume and start commands and
     * to clear selection.
     */
    RemoteManager controller;
    private LayoutInflater inflater;

    /**
     * Root view of the row, tagged with this holder in the constructor.
     */
    LinearLayout itemView;
    private ViewGroup taskLayout;
    private ImageView thumbIcon;
    private TextView fileNameText;
    private TextView fileSizeText;
    private TextView speedText;
    private ImageView operateButton;
    private SeekBar progressBar;
    private ViewGroup accelerateLayout;
    private Button highSpeedButton;
    private ImageView highSpeedFailIcon;
    private TextView highSpeedStateText;
    private LinearLayout highSpeedResultLayout;
    private TextView highSpeedSpeedText;
    private TextView highSpeedProportionText;
    private TextView offlineButton;
    private ImageView offlineFailIcon;
    private TextView offlineStateText;
    private LinearLayout offlineResultLayout;
    private TextView offlineSpeedText;
    private TextView offlineProportionText;

    /**
     * Creates the row views once; nothing is drawn until bindTask supplies a task.
     */
    public RemoteTaskItemHolder(RemoteTaskActivity activity)
    {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        // Inflated with a null parent, so the layout parameters declared on the root element are
        // not applied until the row is attached to a list.
        this.itemView = ((LinearLayout)this.inflater.inflate(R.layout.remote_control_task_item, null));
        // Tagging the root with this holder lets code that only has the view recover the holder
        // through getTag.
        this.itemView.setTag(this);
        this.controller = RemoteManager.getInstance();
        // Every lookup assumes the id exists in remote_control_task_item with the cast type. A
        // wrong type fails here with ClassCastException; a missing id leaves null and fails at
        // first use.
        this.taskLayout = ((ViewGroup)this.itemView.findViewById(R.id.task_layout));
        this.thumbIcon = ((ImageView)this.itemView.findViewById(R.id.normal_task_thumb_icon));
        this.fileNameText = ((TextView)this.itemView.findViewById(R.id.normal_task_file_name));
        this.fileSizeText = ((TextView)this.itemView.findViewById(R.id.normal_task_file_size));
        this.speedText = ((TextView)this.itemView.findViewById(R.id.normal_task_download_speed));
        this.operateButton = ((ImageView)this.itemView.findViewById(R.id.normal_task_operate_btn));
        this.progressBar = ((SeekBar)this.itemView.findViewById(R.id.normal_task_progress_bar));
        this.accelerateLayout = ((ViewGroup)this.itemView.findViewById(R.id.item_acc_layout));
        this.highSpeedButton = ((Button)this.itemView.findViewById(R.id.item_start_highspeed_btn));
        this.highSpeedFailIcon = ((ImageView)this.itemView.findViewById(R.id.item_highspeed_accelerate_fail_icon));
        this.highSpeedStateText = ((TextView)this.itemView.findViewById(R.id.item_highspeed_accelerate_state));
        this.highSpeedResultLayout = ((LinearLayout)this.itemView.findViewById(R.id.item_hightspeed_accelerate_result_layout));
        this.highSpeedSpeedText = ((TextView)this.itemView.findViewById(R.id.item_hightspeed_accelerate_result_accelerate_speed));
        this.highSpeedProportionText = ((TextView)this.itemView.findViewById(R.id.item_hightspeed_accelerate_result_accelerate_proportion));
        this.offlineButton = (TextView)this.itemView.findViewById(R.id.item_start_offline_btn);
        this.offlineFailIcon = ((ImageView)this.itemView.findViewById(R.id.item_offline_accelerate_fail_icon));
        this.offlineStateText = ((TextView)this.itemView.findViewById(R.id.item_offline_accelerate_state));
        this.offlineResultLayout = ((LinearLayout)this.itemView.findViewById(R.id.item_offline_accelerate_result_layout));
        this.offlineSpeedText = ((TextView)this.itemView.findViewById(R.id.item_offline_accelerate_result_accelerate_speed));
        this.offlineProportionText = ((TextView)this.itemView.findViewById(R.id.item_offline_accelerate_result_accelerate_proportion));
    }

    /**
     * Redraws the basic progress part of the row from task.status. It reads task fields, so it
     * must only be called after bindTask has set task.
     */
    private void refreshProgress()
    {
        // Tasks of type 2 get the fixed BT icon; any other type picks an icon from the file name's
        // category.
        this.thumbIcon.setImageResource(this.task.type == 2 ? R.drawable.bt_download_manager_bt_icon
                : FileCategoryUtil.getFileIconResId(this.task.name));
        this.fileNameText.setText(this.task.name);
        // progress is stored in units of 1/10000
        long downloadedSize = this.task.totalSize * this.task.progress / 10000L;
        // Status 11 shows only the total size. Every other status shows downloaded/total, such as
        // the formatted forms of 500,000 and 2,000,000.
        String sizeText = this.task.status == 11 ? RemoteTaskInfo.formatSize(this.task.totalSize, true)
                : RemoteTaskInfo.formatSize(downloadedSize, true) + "/"
                + RemoteTaskInfo.formatSize(this.task.totalSize, true);
        // The visibility ints are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. The speed text
        // stays visible unless status 11 sets it to 8.
        int speedVisibility = 0;
        int sizeVisibility;
        String statusText;
        int progressVisibility;
        int operateVisibility;
        int operateBackground;
        // Each status picks the status text, whether size and progress show, and whether the
        // operate button is visible and with a pause, resume or retry background. The default
        // hides size and progress, shows an empty status and makes the button invisible.
        switch (this.task.status)
        {
            case 0:
            {
                sizeVisibility = 0;
                RemoteTaskInfo currentTask = this.task;
                // Status is already 0 in this case, so the ternary always yields the task speed,
                // shown with a /s suffix.
                statusText = RemoteTaskInfo.formatSize(currentTask.status == 0 ? currentTask.speed : 0L, true) + "/s";
                operateVisibility = 0;
                operateBackground = R.drawable.download_pause_selector;
                progressVisibility = 0;
                break;
            }
            case 8:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.remote_task_wating);
                progressVisibility = 8;
                operateVisibility = 0;
                operateBackground = R.drawable.download_pause_selector;
                break;
            case 9:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.remote_task_stoped);
                progressVisibility = 0;
                operateVisibility = 0;
                operateBackground = R.drawable.download_resume_selector;
                break;
            case 10:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.remote_task_pausing);
                progressVisibility = 0;
                operateVisibility = 0;
                operateBackground = R.drawable.download_resume_selector;
                break;
            case 11:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.main_page_metro_downtsk_downed_name);
                // Status 11 is the only case that hides the speed/status text. Its operate button
                // is INVISIBLE, so it keeps its space in the layout.
                speedVisibility = 8;
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_retry_selector;
                break;
            case 12:
                // Statuses 12, 13, 37, 38 and the default hide the size text entirely (GONE).
                sizeVisibility = 8;
                statusText = this.activity.getString(R.string.remote_task_failure);
                progressVisibility = 0;
                operateVisibility = 0;
                operateBackground = R.drawable.download_retry_selector;
                break;
            case 13:
                sizeVisibility = 8;
                statusText = this.activity.getString(R.string.remote_err_task_status_upload);
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_pause_selector;
                break;
            case 14:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.remote_err_task_status_predownload);
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_retry_selector;
                break;
            case 15:
                sizeVisibility = 0;
                statusText = this.activity.getString(R.string.remote_err_task_status_deleted);
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_retry_selector;
                break;
            case 37:
                sizeVisibility = 8;
                statusText = this.activity.getString(R.string.remote_err_wait_in_server);
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_retry_selector;
                break;
            case 38:
                sizeVisibility = 8;
                statusText = this.activity.getString(R.string.remote_err_task_status_fail_in_server);
                progressVisibility = 8;
                operateVisibility = 0;
                operateBackground = R.drawable.download_retry_selector;
                break;
            default:
                sizeVisibility = 8;
                statusText = "";
                progressVisibility = 8;
                operateVisibility = 4;
                operateBackground = R.drawable.download_pause_selector;
                break;
        }
        int progress = this.task.progress;
        this.speedText.setVisibility(speedVisibility);
        this.speedText.setText(statusText);
        this.fileSizeText.setText(sizeText);
        this.fileSizeText.setVisibility(sizeVisibility);
        // The bar is disabled so it only displays progress. Primary and secondary progress get the
        // same value, so both tracks end at the same point.
        this.progressBar.setEnabled(false);
        this.progressBar.setProgress(progress);
        this.progressBar.setSecondaryProgress(progress);
        // Only a running task (status 0) gets a visible thumb placed at the current progress.
        // Every other status gets a transparent thumb.
        if (this.task.status == 0)
        {
            // The thumb drawable is loaded again from resources on each refresh before its bounds
            // are set.
            Drawable thumb = this.activity.getResources().getDrawable(R.drawable.normal_taskprogress_thumb_p2p_enable);
            int thumbWidth = thumb.getIntrinsicWidth();
            int thumbHeight = thumb.getIntrinsicHeight();
            new StringBuilder("drawable.height = ").append(thumbHeight);
            new StringBuilder("drawable.width = ").append(thumbWidth);
            // Before the bar is laid out, getWidth and getHeight return 0. A first bind therefore
            // places the thumb at left 0 and top thumbHeight / 2.
            int seekBarHeight = this.progressBar.getHeight();
            int seekBarWidth = this.progressBar.getWidth();
            new StringBuilder("seekBarHeight.height = ").append(seekBarHeight);
            // Centres the thumb vertically against the bar: a 30 px thumb on a 20 px bar gives (30
            // - 20) / 2 = 5.
            int thumbTop = (thumbHeight - seekBarHeight) / 2;
            int max = this.progressBar.getMax();
            int thumbLeft;
            // A max of 0 would divide by zero, so the thumb is pinned to the left edge instead.
            if (max == 0)
            {
                thumbLeft = 0;
            }
            else
            {
                // Scales the larger of primary and secondary progress to the bar width in double
                // arithmetic, then truncates. Width 400, progress 2500 and max 10000 give 400 *
                // 2500.0 / 10000 = 100.
                thumbLeft = (int) (seekBarWidth * ((this.progressBar.getProgress() > this.progressBar.getSecondaryProgress()
                        ? this.progressBar.getProgress() : this.progressBar.getSecondaryProgress()) * 1.0) / max);
            }
            thumb.setBounds(thumbLeft, thumbTop, thumbWidth + thumbLeft, thumbHeight + thumbTop);
            this.progressBar.setThumb(thumb);
            // Thumb offset is 70 percent of the thumb width with integer division: a 20 px thumb
            // gives 20 * 7 / 10 = 14.
            this.progressBar.setThumbOffset(thumb.getIntrinsicWidth() * 7 / 10);
        }
        else
        {
            Drawable thumb = this.activity.getResources().getDrawable(R.drawable.normal_taskprogress_thumb_bg_transparent);
            this.progressBar.setThumb(thumb);
        }
        this.progressBar.setVisibility(progressVisibility);
        this.operateButton.setVisibility(operateVisibility);
        // In edit mode, bindTask overwrites this background and visibility right after this call.
        this.operateButton.setBackgroundResource(operateBackground);
    }

    /**
     * Stores the task and redraws the whole row: high-speed panel, offline panel, progress through
     * refreshProgress, edit-mode check mark, acceleration panel, selection, then new listeners.
     * The listeners call it again after a change to redraw the same task. task.highSpeedInfo and
     * task.offlineInfo are dereferenced, so both must be non-null.
     */
    public final void bindTask(RemoteTaskInfo task)
    {
        int disabledColor = 1291845631;
        this.task = task;
        String tagName = this.tag;
        new StringBuilder("update mVipOpened:").append(this.task.highSpeedInfo.state);
        String highSpeedState;
        boolean showHighSpeedFailIcon;
        boolean showHighSpeedResult;
        String highSpeedButtonText;
        boolean highSpeedButtonEnabled;
        boolean showHighSpeedButton;
        int highSpeedButtonColor;
        // A usableState of -1 marks high speed as unusable: the start button stays visible but
        // disabled under the unusable text. Any other usableState goes to the per-state switch.
        if (this.task.highSpeedInfo.usableState != -1)
        {
            // States 2, 4 and 5 show the result panel instead of the button. States 3 and 7 show
            // failure with a retry button, 6 shows the used-up text with retry, and 1 shows a
            // disabled start button. Any other value shows the tips text with an enabled start
            // button.
            switch (this.task.highSpeedInfo.state)
            {
                case 1:
                    highSpeedState = this.activity.getString(R.string.highspeed_stat_opening);
                    highSpeedButtonText = this.activity.getString(R.string.pc_acc_start);
                    showHighSpeedFailIcon = false;
                    showHighSpeedResult = false;
                    highSpeedButtonEnabled = false;
                    showHighSpeedButton = true;
                    // Throughout this method, -1 is the enabled button text colour and 1291845631
                    // the disabled one.
                    highSpeedButtonColor = 1291845631;
                    break;
                case 2:
                case 4:
                case 5:
                    highSpeedState = this.activity.getString(R.string.highspeed_stat_actived);
                    showHighSpeedFailIcon = false;
                    showHighSpeedResult = true;
                    highSpeedButtonText = "";
                    highSpeedButtonEnabled = false;
                    showHighSpeedButton = false;
                    highSpeedButtonColor = 1291845631;
                    break;
                case 3:
                case 7:
                    highSpeedState = this.activity.getString(R.string.highspeed_stat_failure);
                    highSpeedButtonText = this.activity.getString(R.string.tryagain);
                    showHighSpeedFailIcon = true;
                    showHighSpeedResult = false;
                    highSpeedButtonEnabled = true;
                    showHighSpeedButton = true;
                    highSpeedButtonColor = -1;
                    break;
                case 6:
                    highSpeedState = this.activity.getString(R.string.highspeed_stat_use_up);
                    highSpeedButtonText = this.activity.getString(R.string.tryagain);
                    showHighSpeedFailIcon = true;
                    showHighSpeedResult = false;
                    highSpeedButtonEnabled = true;
                    showHighSpeedButton = true;
                    highSpeedButtonColor = -1;
                    break;
                default:
                    highSpeedState = this.activity.getString(R.string.highspeed_stat_tips);
                    highSpeedButtonText = this.activity.getString(R.string.pc_acc_start);
                    showHighSpeedFailIcon = false;
                    showHighSpeedResult = false;
                    highSpeedButtonEnabled = true;
                    showHighSpeedButton = true;
                    highSpeedButtonColor = -1;
                    break;
            }
        }
        else
        {
            highSpeedState = this.activity.getString(R.string.highspeed_stat_unusable);
            highSpeedButtonText = this.activity.getString(R.string.pc_acc_start);
            showHighSpeedFailIcon = false;
            showHighSpeedResult = false;
            highSpeedButtonEnabled = false;
            showHighSpeedButton = true;
            highSpeedButtonColor = 1291845631;
        }
        // Result numbers show only while the task runs (status 0). Otherwise the panel is hidden
        // and the pause text replaces the state text chosen in the switch.
        if (showHighSpeedResult)
        {
            if (this.task.status == 0)
            {
                this.highSpeedResultLayout.setVisibility(View.VISIBLE);
                // The speed line uses formatSpeed, while the second line shows acceleratedSize
                // through formatSize.
                this.highSpeedSpeedText.setText(RemoteTaskInfo.formatSpeed(this.task.highSpeedInfo.accelerateSpeed));
                this.highSpeedProportionText.setText(RemoteTaskInfo.formatSize(this.task.highSpeedInfo.acceleratedSize, true));
            }
            else
            {
                this.highSpeedResultLayout.setVisibility(View.GONE);
                highSpeedState = this.activity.getString(R.string.highspeed_stat_pause);
            }
        }
        else
        {
            this.highSpeedResultLayout.setVisibility(View.GONE);
        }
        if (showHighSpeedFailIcon)
        {
            this.highSpeedFailIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            this.highSpeedFailIcon.setVisibility(View.GONE);
        }
        this.highSpeedStateText.setText(highSpeedState);
        if (showHighSpeedButton)
        {
            // acceleration can only be started on a running task that can be operated on
            if (this.task.status != 0 || !this.task.isOperable)
            {
                // This override also greys the retry and start cases, e.g. state 3 on a task with
                // status 9 gets a disabled retry button.
                highSpeedButtonColor = 1291845631;
                highSpeedButtonEnabled = false;
            }
            this.highSpeedButton.setEnabled(highSpeedButtonEnabled);
            this.highSpeedButton.setText(highSpeedButtonText);
            this.highSpeedButton.setTextColor(highSpeedButtonColor);
            this.highSpeedButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.highSpeedButton.setVisibility(View.GONE);
        }
        // Starts empty so that an unknown offline state leaves the state text blank.
        String offlineState = "";
        String offlineButtonText;
        int offlineButtonVisibility;
        boolean showOfflineFailIcon;
        boolean showOfflineResult;
        boolean offlineButtonEnabled;
        // Offline states: 0 shows tips with an enabled start button, 1 shows committing with start
        // disabled, 2 and 3 hide the button and show results, and 4 shows failure with retry. Any
        // other value leaves the state text empty and shows an enabled button with empty text.
        switch (this.task.offlineInfo.state)
        {
            case 0:
                offlineButtonText = this.activity.getString(R.string.pc_acc_start);
                offlineState = this.activity.getString(R.string.offline_download_stat_tips);
                offlineButtonVisibility = 0;
                showOfflineFailIcon = false;
                showOfflineResult = false;
                offlineButtonEnabled = true;
                break;
            case 1:
                offlineButtonText = this.activity.getString(R.string.pc_acc_start);
                offlineState = this.activity.getString(R.string.offline_download_stat_commiting);
                offlineButtonVisibility = 0;
                showOfflineFailIcon = false;
                showOfflineResult = false;
                offlineButtonEnabled = false;
                break;
            case 2:
                offlineState = this.activity.getString(R.string.offline_download_stat_downloading);
                offlineButtonText = "";
                offlineButtonVisibility = 8;
                showOfflineFailIcon = false;
                showOfflineResult = true;
                offlineButtonEnabled = true;
                break;
            case 3:
                offlineState = this.activity.getString(R.string.offline_download_stat_accelerating);
                offlineButtonText = "";
                offlineButtonVisibility = 8;
                showOfflineFailIcon = false;
                showOfflineResult = true;
                offlineButtonEnabled = true;
                break;
            case 4:
                offlineButtonText = this.activity.getString(R.string.tryagain);
                offlineState = this.activity.getString(R.string.offline_download_stat_failure);
                offlineButtonVisibility = 0;
                showOfflineFailIcon = true;
                showOfflineResult = false;
                offlineButtonEnabled = true;
                break;
            default:
                offlineButtonText = "";
                offlineButtonVisibility = 0;
                showOfflineFailIcon = false;
                showOfflineResult = false;
                offlineButtonEnabled = true;
                break;
        }
        if (showOfflineResult)
        {
            if (this.task.status == 0)
            {
                this.offlineResultLayout.setVisibility(View.VISIBLE);
                this.offlineSpeedText.setText(RemoteTaskInfo.formatSpeed(this.task.offlineInfo.accelerateSpeed));
                this.offlineProportionText.setText(RemoteTaskInfo.formatSize(this.task.offlineInfo.acceleratedSize, true));
            }
            else
            {
                this.offlineResultLayout.setVisibility(View.GONE);
                // As with high speed, a task that is not running replaces the downloading or
                // accelerating text with the pause text.
                offlineState = this.activity.getString(R.string.offline_download_stat_pause);
            }
        }
        else
        {
            this.offlineResultLayout.setVisibility(View.GONE);
        }
        if (showOfflineFailIcon)
        {
            this.offlineFailIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            this.offlineFailIcon.setVisibility(View.GONE);
        }
        this.offlineStateText.setText(offlineState);
        // Applies the same gate as the high-speed button: only an operable task with status 0
        // keeps the offline button enabled.
        if (offlineButtonEnabled && (this.task.status != 0 || !this.task.isOperable))
        {
            offlineButtonEnabled = false;
        }
        // Text, colour and enabled flag are updated only when the button is visible. A hidden
        // button keeps its previous values until a later bind makes it visible and updates them.
        if (offlineButtonVisibility == 0)
        {
            this.offlineButton.setText(offlineButtonText);
            this.offlineButton.setTextColor(offlineButtonEnabled ? -1 : disabledColor);
            this.offlineButton.setEnabled(offlineButtonEnabled);
        }
        this.offlineButton.setVisibility(offlineButtonVisibility);
        // In edit mode the operate button acts as a check mark, with a disabled, selected or
        // unselected background. refreshProgress runs first, so its background and visibility are
        // overwritten here.
        if (this.activity.isEditMode())
        {
            refreshProgress();
            int checkBackground = !this.task.isOperable ? R.drawable.bt_item_task_disabled
                    : this.task.isSelected ? R.drawable.bt_item_task_selected : R.drawable.bt_item_task_not_selected;
            this.operateButton.setBackgroundResource(checkBackground);
            this.operateButton.setVisibility(View.VISIBLE);
        }
        else
        {
            refreshProgress();
        }
        // The acceleration panel shows only for an expanded row outside edit mode whose status is
        // not 11, 12, 13, 14, 15, 37 or 38. TaskItemClickListener does not toggle expansion for
        // those same statuses.
        if (this.task.isExpanded && !this.activity.isEditMode())
        {
            RemoteTaskInfo currentTask = this.task;
            int status = currentTask.status;
            // acceleration options are hidden for finished, failed and server-side states
            if (status != 11 && status != 12 && status != 38 && status != 15 && status != 14 && status != 37 && status != 13)
            {
                this.accelerateLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.accelerateLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            this.accelerateLayout.setVisibility(View.GONE);
        }
        // taskLayout's selected state mirrors task.isSelected on every bind.
        if (this.task.isSelected)
        {
            this.taskLayout.setSelected(true);
        }
        else
        {
            this.taskLayout.setSelected(false);
        }
        // New listener objects are created on every bind. Each keeps this holder and reads its
        // current task when clicked, so rebinding the holder to another task redirects all of
        // them.
        this.taskLayout.setOnClickListener(new TaskItemClickListener(this));
        this.taskLayout.setOnLongClickListener(new TaskItemLongClickListener(this));
        this.operateButton.setOnClickListener(new TaskOperateClickListener(this));
        this.highSpeedButton.setOnClickListener(new HighSpeedClickListener(this));
        this.offlineButton.setOnClickListener(new OfflineAccelerateClickListener(this));
        String tagAfterBind = this.tag;
        new StringBuilder("mOfflineAccelerateBtnStart.isEnabled:").append(this.offlineButton.isEnabled());
    }
}
