/*
 * Binds the records in CloudThunderList's showingTasks to list rows, one inflated cloud_list_item
 * per row with its views cached in a CloudViewHolder. Each bind sets the row's background, buttons
 * and labels from position and record type, shows select icons in edit mode, and expands the
 * extend panel only for mSelectedPosition. Click and long-click listeners are built fresh per bind
 * and share this adapter, so they can change mSelectedPosition and the list's selection set, and
 * use itemHeight and listHeight to scroll an expanded row into view.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.cloudlist.api.CloudRecord;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.frame.cloud.CloudViewHolder;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.codec.UrlDecoder;

import java.io.UnsupportedEncodingException;

final class CloudThunderListAdapter extends BaseAdapter {
    final CloudThunderList cloudThunderList;
    /**
     * Position of the row whose extend panel is open, or -1 when none is; the click listeners
     * change it and getView reads it to choose the expanded row.
     */
    public int mSelectedPosition;
    /**
     * Row height of 80 dp in pixels, used by ItemClickListener to count how many rows to scroll.
     */
    int itemHeight;
    /**
     * Screen height minus 92 dp in pixels; ItemClickListener subtracts the window's top inset from
     * it to get the height it treats as visible.
     */
    int listHeight;

    private CloudThunderListAdapter(CloudThunderList cloudThunderList) {
        this.cloudThunderList = cloudThunderList;
        this.mSelectedPosition = -1;
        this.itemHeight = DensityUtils.dipToPx(BrothersApplication.getInstance().getApplicationContext(), 80.0f);
        this.listHeight = DeviceInfo.getScreenHeight() - DensityUtils.dipToPx(BrothersApplication.getInstance().getApplicationContext(), 92.0f);
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    CloudThunderListAdapter(CloudThunderList cloudThunderList, byte b) {
        this(cloudThunderList);
    }

    /**
     * Returns null for any index outside showingTasks instead of throwing, so getItem and getView
     * tolerate out-of-range positions.
     */
    private CloudRecord getRecord(int i) {
        if (i < 0 || i >= this.cloudThunderList.showingTasks.size()) {
            return null;
        }
        return (CloudRecord) this.cloudThunderList.showingTasks.get(i);
    }

    public final int getCount() {
        return this.cloudThunderList.showingTasks.size();
    }

    public final Object getItem(int i) {
        return getRecord(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        CloudViewHolder cloudViewHolder;
        // A recycled view without a tag is treated like no view and inflated anew; otherwise the
        // cached holder is reused, and every property set below must be reset because the view
        // still carries the state of the row it last showed.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(BrothersApplication.getInstance().getApplicationContext()).inflate(R.layout.cloud_list_item, null);
            cloudViewHolder = new CloudViewHolder();
            cloudViewHolder.tabBarThird = view.findViewById(R.id.cloud_list_extend_bottom_middle);
            cloudViewHolder.tabIconThird = (ImageView) view.findViewById(R.id.cloud_list_extend_bottom_middle_icon);
            cloudViewHolder.tabLabelThird = (TextView) view.findViewById(R.id.cloud_list_extend_bottom_middle_text);
            cloudViewHolder.tabBarSecond = view.findViewById(R.id.cloud_list_extend_bottom_left);
            cloudViewHolder.tabIconSecond = (ImageView) view.findViewById(R.id.cloud_list_extend_bottom_left_icon);
            cloudViewHolder.tabLabelSecond = (TextView) view.findViewById(R.id.cloud_list_extend_bottom_left_text);
            cloudViewHolder.editBar = view.findViewById(R.id.cloud_list_extend_bottom_right);
            cloudViewHolder.editIcon = (ImageView) view.findViewById(R.id.cloud_list_extend_bottom_right_icon);
            cloudViewHolder.editLabel = (TextView) view.findViewById(R.id.cloud_list_extend_bottom_right_text);
            cloudViewHolder.tabBar = view.findViewById(R.id.cloud_list_item_btn_right);
            cloudViewHolder.tabIcon = (ImageView) view.findViewById(R.id.cloud_list_item_btn_right_icon);
            cloudViewHolder.tabLabel = (TextView) view.findViewById(R.id.cloud_list_item_btn_right_text);
            cloudViewHolder.titleBarIcon = (ImageView) view.findViewById(R.id.cloud_list_item_icon);
            cloudViewHolder.titleBarSubText = (TextView) view.findViewById(R.id.cloud_list_item_filesize);
            cloudViewHolder.titleBarText = (TextView) view.findViewById(R.id.cloud_list_item_name);
            cloudViewHolder.titleBarCenter = view.findViewById(R.id.cloud_list_extend_layout);
            cloudViewHolder.titleBar = view.findViewById(R.id.cloud_list_item_layout);
            cloudViewHolder.deleteBar = view.findViewById(R.id.cloud_list_item_btn_select);
            cloudViewHolder.tipView = (ImageView) view.findViewById(R.id.cloud_list_item_btn_select_icon);
            cloudViewHolder.bottomBar = view.findViewById(R.id.cloud_list_item_vertical_normal_line);
            cloudViewHolder.bottomDivider = view.findViewById(R.id.cloud_list_item_head);
            view.setTag(cloudViewHolder);
        } else {
            cloudViewHolder = (CloudViewHolder) view.getTag();
        }
        CloudRecord record = getRecord(i);
        if (record != null) {
            // Even positions get the light selector and odd ones the dark one, e.g. position 0
            // light, 1 dark, 2 light.
            if (i % 2 == 0) {
                cloudViewHolder.titleBar.setBackgroundResource(R.drawable.cloud_list_item_bg_selector);
            } else {
                cloudViewHolder.titleBar.setBackgroundResource(R.drawable.cloud_list_item_bg_dark_selector);
            }
            // Only the first row shows bottomDivider.
            if (i == 0) {
                cloudViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                cloudViewHolder.bottomDivider.setVisibility(View.GONE);
            }
            // Delete and info buttons are shown for every record regardless of type.
            cloudViewHolder.tabBarThird.setVisibility(View.VISIBLE);
            cloudViewHolder.editBar.setVisibility(View.VISIBLE);
            cloudViewHolder.tabIconThird.setImageResource(R.drawable.cloud_list_item_extend_btn_delete_selector);
            cloudViewHolder.editIcon.setImageResource(R.drawable.cloud_list_item_extend_btn_info_selector);
            cloudViewHolder.tabLabelThird.setText(BrothersApplication.getInstance().getString(R.string.cloud_list_btn_delete));
            cloudViewHolder.editLabel.setText(BrothersApplication.getInstance().getString(R.string.cloud_list_btn_info));
            // Type 1 records get play as the main action and a visible download button; every
            // other type gets download as the main action, with the second bar hidden and its icon
            // and text cleared so a recycled row shows nothing stale.
            switch (record.type) {
                case 1:
                    cloudViewHolder.tabIcon.setImageResource(R.drawable.bt_play_btn_selector);
                    cloudViewHolder.tabLabel.setText(BrothersApplication.getInstance().getString(R.string.cloud_list_btn_play));
                    cloudViewHolder.tabIconSecond.setImageResource(R.drawable.cloud_list_item_extend_btn_download_selector);
                    cloudViewHolder.tabLabelSecond.setText(BrothersApplication.getInstance().getString(R.string.cloud_list_btn_download));
                    cloudViewHolder.tabIconSecond.setVisibility(View.VISIBLE);
                    cloudViewHolder.tabLabelSecond.setVisibility(View.VISIBLE);
                    cloudViewHolder.tabBarSecond.setVisibility(View.VISIBLE);
                    break;
                default:
                    cloudViewHolder.tabIcon.setImageResource(R.drawable.bt_resume_task_btn_selector);
                    cloudViewHolder.tabLabel.setText(BrothersApplication.getInstance().getString(R.string.cloud_list_btn_download));
                    cloudViewHolder.tabIconSecond.setImageDrawable(null);
                    cloudViewHolder.tabLabelSecond.setText(null);
                    cloudViewHolder.tabBarSecond.setVisibility(View.GONE);
                    cloudViewHolder.tabIconSecond.setVisibility(View.GONE);
                    cloudViewHolder.tabLabelSecond.setVisibility(View.GONE);
                    break;
            }
        }
        // In edit mode the main button and line give way to the select bar, whose icon reflects
        // whether the record's id is in selectedTaskIds; a null record shows unselected.
        if (this.cloudThunderList.editMode) {
            cloudViewHolder.bottomBar.setVisibility(View.INVISIBLE);
            cloudViewHolder.tabBar.setVisibility(View.INVISIBLE);
            if (record == null || !this.cloudThunderList.selectedTaskIds.contains(record.id)) {
                cloudViewHolder.tipView.setImageResource(R.drawable.big_unselected);
            } else {
                cloudViewHolder.tipView.setImageResource(R.drawable.big_selected);
            }
            cloudViewHolder.deleteBar.setVisibility(View.VISIBLE);
        } else {
            cloudViewHolder.bottomBar.setVisibility(View.VISIBLE);
            cloudViewHolder.tabBar.setVisibility(View.VISIBLE);
            cloudViewHolder.deleteBar.setVisibility(View.GONE);
            // Clearing the bitmap outside edit mode keeps a recycled row from showing a leftover
            // select icon.
            cloudViewHolder.tipView.setImageBitmap(null);
        }
        if (record != null) {
            String name = record.name;
            try {
                // On a decode failure name keeps the raw record name, which then serves both as
                // the title and for choosing the file icon.
                name = UrlDecoder.decode(name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            }
            cloudViewHolder.titleBarText.setText(name);
            // BT records get the torrent icon; all others get the icon FileCategoryUtil picks from
            // the decoded name.
            if (CloudThunderList.isBtRecord(record)) {
                cloudViewHolder.titleBarIcon.setImageResource(R.drawable.big_download_manager_torrent);
            } else {
                cloudViewHolder.titleBarIcon.setImageResource(FileCategoryUtil.getFileIcon(name));
            }
            // A zero or negative size shows the unknown-size string, so 0 never reaches the
            // formatter.
            if (record.size > 0) {
                cloudViewHolder.titleBarSubText.setText(FileSizeUtil.formatSizeWithPrecision(record.size, 2));
            } else {
                cloudViewHolder.titleBarSubText.setText(R.string.cloud_list_unknow_size);
            }
        }
        if (record != null) {
            View extendLayout = cloudViewHolder.titleBarCenter;
            // Only the row at mSelectedPosition is expanded, so with -1 every row is collapsed.
            if (this.mSelectedPosition == i) {
                extendLayout.setVisibility(View.VISIBLE);
            } else {
                extendLayout.setVisibility(View.GONE);
            }
            // New listeners on each bind hold this row's current record and position; old ones
            // left on a recycled view would act on the record previously shown there.
            View.OnClickListener itemClickListener = new ItemClickListener(this, record, extendLayout, i);
            View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this, record);
            cloudViewHolder.tabBarThird.setOnClickListener(itemClickListener);
            cloudViewHolder.tabBarSecond.setOnClickListener(itemClickListener);
            cloudViewHolder.editBar.setOnClickListener(itemClickListener);
            cloudViewHolder.tabBar.setOnClickListener(itemClickListener);
            cloudViewHolder.titleBar.setOnClickListener(itemClickListener);
            // All five click targets share one listener, which tells them apart by view id.
            cloudViewHolder.titleBar.setOnLongClickListener(itemLongClickListener);
        }
        return view;
    }
}
