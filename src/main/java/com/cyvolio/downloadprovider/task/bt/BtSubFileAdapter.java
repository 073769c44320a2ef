/*
 * List adapter that draws the sub-files of one BT task. It reads the task, the selection, the edit
 * flag, the activity and the handler from a shared BtFileListController. On construction it asks
 * DownloadService to send the task's sub-files to the controller's handler and shows the
 * controller's wait dialog. The list arrives later through setItems, which marks fully downloaded
 * entries as state 3. getView builds or reuses a SubFileViewHolder per row and fills in the icon,
 * name, size text, action or select button and status line from the item's state and the task's
 * state. The selection is held as file indexes in the controller's selectedIndexes, which
 * isSelected and the click listeners read and change.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.display.ApkInfo;
import com.cyvolio.downloadprovider.display.ApkInfoLoader;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.util.BitmapUtil;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

final class BtSubFileAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BtTaskItemFileInfo> items = null;

    /**
     * Row being bound by the latest getView call. Every call overwrites these fields, so they only
     * describe the current row while that call runs.
     */
    private BtTaskItemFileInfo currentItem;
    private SubFileViewHolder currentHolder;

    /**
     * Shared controller. Its taskInfo, selectedIndexes, editing flag, activity and uiHandler
     * decide how every row is drawn.
     */
    final BtFileListController panel;

    public BtSubFileAdapter(BtFileListController controller) {
        this.panel = controller;
        // The inflater is not set yet, but items is still null, so the notifyDataSetChanged inside
        // this call reports zero rows and no row is inflated.
        registerDownloadListener();
        BtFileListController.showWaitDialog(controller);
        this.inflater = LayoutInflater.from(controller.activity);
    }

    /**
     * Walks the controller's selected file indexes looking for this item's mFileIndex. A null item
     * or an empty selection gives false, and the cost grows with the selection size on every bound
     * row.
     */
    boolean isSelected(BtTaskItemFileInfo fileInfo) {
        if (fileInfo != null) {
            for (int i = 0; i < this.panel.selectedIndexes.size(); i++) {
                if (((Integer) this.panel.selectedIndexes.get(i)).intValue() == fileInfo.mFileIndex)
                    return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when either the service instance or the task is absent. The sub-file list does
     * not come back from this call; it arrives later as a message on the controller's handler.
     */
    public final void registerDownloadListener() {
        if ((DownloadService.getInstance() != null) && (this.panel.taskInfo != null)) {
            DownloadService.getInstance().requestBtSubFiles(this.panel.taskInfo.mTaskId, this.panel.uiHandler);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list by reference and changes its entries in place: each entry whose
     * downloaded size equals its total becomes state 3. For example, 500 of 500 bytes and 0 of 0
     * both qualify. A null or empty list is stored too but returns false. This method does not
     * call notifyDataSetChanged itself.
     */
    public final boolean setItems(List<BtTaskItemFileInfo> items) {
        this.items = items;
        if ((this.items != null) && (this.items.size() > 0)) {
            Iterator<BtTaskItemFileInfo> iter = this.items.iterator();
            while (iter.hasNext()) {
                BtTaskItemFileInfo fileInfo = iter.next();
                if (fileInfo.mDonwloadedFileSize == fileInfo.mFileSize)
                    fileInfo.mState = 3;
            }
            return true;
        }
        return false;
    }

    public final List<BtTaskItemFileInfo> getItems() {
        return this.items;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Out-of-range positions give null, which getView and the listeners check for. The list must
     * be non-null before this is called.
     */
    public Object getItem(int position) {
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types paired with getItemViewType, so even and odd rows are recycled from
        // separate pools even though both inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position parity is the type: 0 for even rows, 1 for odd rows.
        return position & 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SubFileViewHolder holder;
        // A new row inflates the layout once and caches all its child views in a holder stored as
        // the row's tag; a recycled row takes its holder back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.bt_subfile_list_item, null);
            holder = new SubFileViewHolder(this);

            holder.bgView = convertView.findViewById(R.id.bt_subfile_list_item_bg);

            holder.iconView = (ImageView) convertView.findViewById(R.id.bt_subfile_list_item_icon);

            holder.fileNameView = (TextView) convertView.findViewById(R.id.bt_subfile_list_item_filename);

            holder.fileSizeView = (TextView) convertView.findViewById(R.id.bt_subfile_list_item_filesize);

            holder.speedView = (TextView) convertView.findViewById(R.id.bt_subfile_list_item_speed);

            holder.opView = convertView.findViewById(R.id.bt_subfile_list_item_right_opera_ll);

            holder.opIconView = (ImageView) convertView.findViewById(R.id.bt_subfile_list_item_right_icon);

            holder.opTextView = (TextView) convertView.findViewById(R.id.bt_subfile_list_item_right_text);

            holder.selectView = convertView.findViewById(R.id.bt_subfile_list_item_btn_select_rl);

            holder.selectIconView = (ImageView) convertView.findViewById(R.id.bt_subfile_list_item_btn_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (SubFileViewHolder) convertView.getTag();
        }
        BtTaskItemFileInfo item = (BtTaskItemFileInfo) getItem(position);
        // A position outside the list leaves the row view as it is.
        if (item != null) {

            currentItem = item;
            currentHolder = holder;

            View bgView = currentHolder.bgView;
            // The background is reset to the normal selector first, because a recycled row may
            // still carry a hover or transparent background from edit mode.
            bgView.setBackgroundResource(R.drawable.download_list_normal_task_selector);
            if (this.panel.editing) {
                item = (BtTaskItemFileInfo) getItem(position);
                if (item != null) {
                    if (isSelected(item))
                        bgView.setBackgroundResource(R.color.download_list_task_bg_hover);
                    else
                        bgView.setBackgroundResource(android.R.color.transparent);
                    // In edit mode the controller's delete button is refreshed on each bound row,
                    // so a change in the selection shows up once the list rebinds.
                    this.panel.updateDeleteButton();
                }
            }
            ImageView iconView = currentHolder.iconView;
            // The icon follows the category of the file name; a category not matched below keeps
            // the generic "other" icon.
            FileCategory category = FileCategoryUtil.getFileCategory(currentItem.mFileName);
            int iconRes = R.drawable.bt_download_manager_other;

            switch (category) {
                case E_TORRENT_CATEGORY:
                    iconRes = R.drawable.bt_nhpa_torrent;
                    break;
                case E_BOOK_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_text;
                    break;
                case E_MUSIC_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_music;
                    break;
                case E_VIDEO_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_video;
                    break;
                case E_SOFTWARE_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_apk;
                    break;
                case E_ZIP_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_zip;
                    break;
                case E_PICTURE_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_image;
                    break;
                case E_OTHER_CATEGORY:
                    iconRes = R.drawable.bt_download_manager_other;
                    break;
            }
            // APK files show their own launcher icon when it can be read
            if (iconRes == R.drawable.bt_download_manager_apk) {
                // The full path is the plain concatenation of the task directory, the sub-file's
                // path and its name.
                String path = this.panel.taskInfo.mFilePath + currentItem.mFilePath + currentItem.mFileName;
                PackageManager packageManager = this.panel.activity.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 1);
                Drawable drawable = null;
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Pointing both source dirs at the archive lets loadIcon read resources from a
                    // package that is not installed.
                    applicationInfo.sourceDir = path;
                    applicationInfo.publicSourceDir = path;
                    drawable = applicationInfo.loadIcon(packageManager);
                }
                // Falls back to the generic APK icon when the archive can't be parsed or loadIcon
                // returns null.
                if (drawable != null)
                    iconView.setImageDrawable(drawable);
                else
                    iconView.setImageResource(iconRes);
            } else {
                iconView.setImageResource(iconRes);
            }

            // A finished APK is shown by its app name, everything else by its file name
            TextView fileNameView = currentHolder.fileNameView;
            boolean appNameShown = false;
            // Only state 3 APK files show the app name, read from the sub-file, with ".apk"
            // appended. If setting that text fails, the file name is used.
            if (FileCategoryUtil.getFileCategory(currentItem.mFileName) == FileCategory.E_SOFTWARE_CATEGORY
                    && currentItem.mState == 3) {
                ApkInfo apkInfo = ApkInfoLoader.loadApkInfo(this.panel.activity, this.panel.taskInfo.mFilePath + currentItem.mFilePath + currentItem.mFileName);
                if (apkInfo != null) {
                    CharSequence appName = apkInfo.getAppName();
                    if (appName != null) {
                        String appNameEnd = appName + ".apk";
                        try {
                            fileNameView.setText(appNameEnd);
                            appNameShown = true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // This path also covers non-APK files and APKs whose info or app name could not be
            // read.
            if (!appNameShown) {
                try {
                    fileNameView.setText(currentItem.mFileName);
                } catch (Exception e) {
                }
            }

            TextView fileSizeView = currentHolder.fileSizeView;
            String sizeText;
            // A zero size reads "0B" in state 3 and "未知大小" (unknown size) otherwise.
            if (currentItem.mFileSize == 0L) {
                if (currentItem.mState == 3)
                    sizeText = "0B";
                else
                    sizeText = "未知大小";
            } else {
                sizeText = FileSizeUtil.formatSizeWithPrecision(currentItem.mFileSize, 1);
                // States other than 3 and 4 show downloaded and total joined by a slash,
                // downloaded first; for example 1.5 MB of 10 MB shows the two formatted sizes as
                // downloaded/total.
                if ((currentItem.mState != 3) && (currentItem.mState != 4)) {
                    String totalSizeSuffix = "/" + sizeText;
                    String downloadedSizeText = FileSizeUtil.formatSizeWithPrecision(currentItem.mDonwloadedFileSize, 1);
                    sizeText = downloadedSizeText + totalSizeSuffix;
                } else if (currentItem.mState == 3 && currentItem.mFileName.endsWith(".apk")) {
                    String tempFilePath = currentItem.mFilePath + currentItem.mFileName;
                    PackageInfo apkPackageInfo = this.panel.activity.getPackageManager().getPackageArchiveInfo(tempFilePath, 1);
                    String apkVersion;
                    if (apkPackageInfo != null) {
                        ApplicationInfo apkApplicationInfo = apkPackageInfo.applicationInfo;
                        apkApplicationInfo.sourceDir = tempFilePath;
                        apkApplicationInfo.publicSourceDir = tempFilePath;
                        apkVersion = apkPackageInfo.versionName;
                    } else {
                        apkVersion = null;
                    }
                    if (apkVersion != null)
                        sizeText = "版本:" + apkVersion + "  " + sizeText;
                }
            }
            fileSizeView.setText(sizeText);

            View opView = currentHolder.opView;
            // The row position is stored on the action view so that OpenItemClickListener and
            // SelectItemClickListener can look the item up again from the tag.
            opView.setTag(Integer.valueOf(position));

            ImageView opIconView = currentHolder.opIconView;
            TextView opTextView = currentHolder.opTextView;
            View selectView = currentHolder.selectView;
            ImageView selectIconView = currentHolder.selectIconView;
            // In edit mode the action view is hidden and the select view shown, and the action
            // view's listener is swapped to toggle the selection. The select icon reflects
            // isSelected.
            if (this.panel.editing) {
                opView.setVisibility(View.INVISIBLE);
                selectView.setVisibility(View.VISIBLE);
                item = (BtTaskItemFileInfo) getItem(position);
                opView.setOnClickListener(new SelectItemClickListener(this));
                if (item != null) {
                    if (isSelected(item))
                        selectIconView.setImageResource(R.drawable.big_selected);
                    else
                        selectIconView.setImageResource(R.drawable.big_unselected);
                    this.panel.updateDeleteButton();
                }

            } else {

                // Outside edit mode the action view opens or plays the item through the
                // controller's onItemClick.
                opView.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.INVISIBLE);
                opView.setTag(Integer.valueOf(position));
                opView.setOnClickListener(new OpenItemClickListener(this));

                FileCategory fc = FileCategoryUtil.getFileCategory(this.currentItem.mFileName);

                // A state-3 file gets an action only if it exists on disk: play for video, open
                // for every other category.
                if (this.currentItem.mState == 3) {
                    item = (BtTaskItemFileInfo) getItem(position);

                    if (BtFileListController.fileExists(this.panel.taskInfo.mFilePath + item.mFilePath + item.mFileName)) {

                        switch (fc) {
                            case E_VIDEO_CATEGORY:
                                opView.setVisibility(View.VISIBLE);
                                opIconView.setImageResource(R.drawable.bt_play_btn_selector);
                                opTextView.setText(R.string.download_list_play);
                                break;
                            case E_SOFTWARE_CATEGORY:
                                opView.setVisibility(View.VISIBLE);
                                opIconView.setImageResource(R.drawable.bt_luanch_btn_selector);
                                opTextView.setText(R.string.download_list_open);
                                break;
                            default:
                                opView.setVisibility(View.VISIBLE);
                                opIconView.setImageResource(R.drawable.bt_luanch_btn_selector);
                                opTextView.setText(R.string.download_list_open);
                                break;
                        }
                    } else {
                        opView.setVisibility(View.INVISIBLE);
                    }
                } else
                    switch (fc) {
                        case E_VIDEO_CATEGORY:
                            opView.setVisibility(View.VISIBLE);
                            opIconView.setImageResource(R.drawable.bt_play_btn_selector);
                            opTextView.setText(R.string.download_list_play);
                            break;
                        default:
                            opView.setVisibility(View.INVISIBLE);
                    }
            }

            TextView speedView = currentHolder.speedView;

            // The status colour is reset on every bind, because a recycled row may keep a failure
            // colour set below.
            speedView.setTextColor(this.panel.activity.getResources().getColor(R.color.TextAppearanceEntrySecondaryTitle));
            String stateInfo = "";

            // The label comes from the sub-file state: 2 is paused, 4 is failed, 0 is waiting. Any
            // other state leaves the line empty unless a later check overrides it.
            switch (currentItem.mState) {
                case 2:
                    stateInfo = "下载暂停";
                    break;
                case 4:
                    stateInfo = "下载失败";
                    break;
                case 0:
                    stateInfo = "等待下载";
            }

            // When the task is in state 1 with a nonzero size and has downloaded at least that
            // much, every row shows "校验中" (verifying), overriding the per-file label.
            if (panel.taskInfo.mTaskState == 1 && panel.taskInfo.mFileSize != 0 && panel.taskInfo.mDownloadedSize >= panel.taskInfo.mFileSize) {
                stateInfo = "校验中";
            }

            // Later checks win over earlier ones. If the task's file is missing, every row shows
            // "文件不存在" (file does not exist) in red. Otherwise a fully counted state-3 file that is
            // missing shows that label when the task is not in state 4, and in a state-4 task any
            // missing sub-file shows "文件下载失败" (file download failed).
            if (BitmapUtil.taskFileExists(this.panel.taskInfo)) {

                if (this.panel.taskInfo.mTaskState != 4 && 3 == this.currentItem.mState) {
                    if ((!BtFileListController.fileExists(this.panel.taskInfo.mFilePath + this.currentItem.mFilePath + this.currentItem.mFileName)) && (this.currentItem.mDonwloadedFileSize >= this.currentItem.mFileSize)) {
                        stateInfo = "文件不存在";
                        speedView.setTextColor(this.panel.activity.getResources().getColor(R.color.download_list_task_failed));
                    }
                }
                if (this.panel.taskInfo.mTaskState == 4) {
                    if (!BtFileListController.fileExists(this.panel.taskInfo.mFilePath + this.currentItem.mFilePath + this.currentItem.mFileName)) {
                        stateInfo = "文件下载失败";
                        speedView.setTextColor(this.panel.activity.getResources().getColor(R.color.download_list_task_failed));
                    }
                }

            } else {
                stateInfo = "文件不存在";
                speedView.setTextColor(this.panel.activity.getResources().getColor(R.color.task_failed_red));
            }
            speedView.setText(stateInfo);
        }

        return convertView;
    }
}
