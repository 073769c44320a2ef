/*
 * List adapter that shows a channel's game items as rows with icon, title, size, download count
 * and a download button. setChannelInfo wraps each ItemInfo in a GameItemWrapper and refreshes the
 * list. getView reuses rows through a ViewHolder stored as the row's tag, requests icons from the
 * activity's shared ImageLoader, and attaches DownloadButtonClickListener and
 * ItemRootClickListener, both of which start a download through the fragment field and set
 * ItemInfo.downloaded. The next getView after a refresh then styles the button from that flag.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.channel.ItemInfo;
import com.cyvolio.downloadprovider.pad.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class GameChannelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<GameItemWrapper> items;
    /**
     * Icon request size: 65 dp converted to pixels for the current screen density.
     */
    private int iconSize;
    private String downloadUnit;
    private String littleDownloadUnit;
    /**
     * Two-decimal format shared by file sizes in MB and by download counts in units of ten
     * thousand.
     */
    private DecimalFormat sizeFormat;

    private ChannelInfo channelInfo;
    /**
     * Both are set only when the activity is a BaseActivity, borrowing its loader and display
     * options.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Package-private so the click listeners can reach the fragment through adapter.fragment.
     */
    GameChannelListFragment fragment;

    public GameChannelAdapter(Activity activity, GameChannelListFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.sizeFormat = new DecimalFormat("0.00");
        this.downloadUnit = this.activity.getString(R.string.channel_list_down_unit);
        this.littleDownloadUnit = this.activity.getString(R.string.channel_list_down_little_unit);
        iconSize = DensityUtils.dip2px(activity, 65.0F);
        if(activity instanceof BaseActivity) {
            this.imageLoader = ((BaseActivity)activity).imageLoader;
            this.displayOptions = ((BaseActivity)activity).options;
        }
    }

    /**
     * Returns null for any position outside the list or before items exist, rather than throwing.
     */
    private GameItemWrapper getItemAt(int position) {
        if(items == null || position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Text that already ends in k, kb, m or mb in either case is returned trimmed and unchanged. A
     * plain byte count becomes MB with two decimals, so "5242880" gives 5242880 / 1048576 = 5.0
     * and then "5.00MB". Null input gives null, and empty or unparseable text such as "12 GB"
     * gives "".
     */
    private String formatSize(String fileSize) {
        if(fileSize != null) {
            fileSize = fileSize.trim();
            if(fileSize.endsWith("kb") || fileSize.endsWith("KB") || fileSize.endsWith("MB") || fileSize.endsWith("mb")) {
                return fileSize;
            }
            if(fileSize.endsWith("m") || fileSize.endsWith("k") || fileSize.endsWith("M") || fileSize.endsWith("K")) {
                return fileSize;
            }
        } else {
            return null;
        }
        if(!TextUtils.isEmpty(fileSize)) {
            try {
                // bytes to mb
                double mb = Long.valueOf(fileSize) / 1048576.;
                fileSize = this.sizeFormat.format(mb) + "MB";
                return fileSize;
            } catch(Exception e) {}
        }
        return "";
    }

    /**
     * Each call rebuilds the wrapper list from scratch. A null info still replaces channelInfo but
     * keeps the old items and sends no refresh.
     */
    public final void setChannelInfo(ChannelInfo info) {
        this.channelInfo = info;
        if(info != null) {
            items = new ArrayList<GameItemWrapper>();
            if(this.channelInfo.items != null && this.channelInfo.items.size() > 0) {
                List<ItemInfo> list = this.channelInfo.items;
                final int size = list.size();
                for(int i = 0; i < size; i++) {
                    GameItemWrapper item = new GameItemWrapper();
                    item.info = list.get(i);
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setChannelInfo calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GameItemWrapper item = getItemAt(position);
        // Rows are bound only after a channel has been set; before that, convertView is returned
        // exactly as passed in.
        if(channelInfo != null) {
            ViewHolder holder;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.frame_channel_list_game_item, null);
                holder.icon = (ImageView)convertView.findViewById(R.id.app_item_image);
                holder.title = (TextView)convertView.findViewById(R.id.app_item_title);
                holder.detail = (TextView)convertView.findViewById(R.id.app_item_detail);
                holder.downloadButton = (Button)convertView.findViewById(R.id.app_item_download);
                holder.root = convertView.findViewById(R.id.app_item_root);
                convertView.setTag(holder);
            } else {
                // Recycled row: its holder was stored as the tag when the row was first inflated.
                holder = (ViewHolder)convertView.getTag();
            }
            if(item != null) {
                ItemInfo info = item.info;
                holder.title.setText(info.title);
                String count = null;
                // Counts below 10000 show the raw number with the small unit; larger ones are
                // divided by 10000, so 123456 becomes "12.35" followed by downloadUnit.
                if(info.downloadCount < 10000) {
                    count = info.downloadCount + this.littleDownloadUnit;
                } else {
                    count = sizeFormat.format(info.downloadCount / 10000.) + this.downloadUnit;
                }
                String fileSize = formatSize(info.size);
                // When formatSize yields null or "", only the count is shown; otherwise the text
                // reads "size | count".
                if(TextUtils.isEmpty(fileSize)) {
                    holder.detail.setText(count);
                } else {
                    holder.detail.setText(fileSize + " | " + count);
                }

                ImageView icon = holder.icon;
                String iconUrl = info.iconUrl;
                if(iconUrl != null && iconUrl.length() > 0) {
                    ImageSize imageSize = new ImageSize(iconSize, iconSize);
                    // loadImage hands the bitmap to the listener, which sets it on this row's
                    // ImageView.
                    imageLoader.loadImage(iconUrl, imageSize, displayOptions, new GameIconLoadingListener(this, icon));
                }
                if(info.downloaded) {
                    holder.downloadButton.setText(R.string.channel_list_had_download);
                    // Same text color as the not-downloaded state but with alpha 0x7f instead of
                    // 0xff, so it shows at about half opacity.
                    holder.downloadButton.setTextColor(0x7f20222a);
                    holder.downloadButton.setBackgroundResource(R.drawable.channel_list_btn_download_hover);
                } else {
                    holder.downloadButton.setText(R.string.channel_list_download);
                    holder.downloadButton.setTextColor(0xff20222a);
                    holder.downloadButton.setBackgroundResource(R.drawable.channel_list_btn_download_selector);
                }
                // New listeners are attached on every bind so that a recycled row always acts on
                // the item it currently shows.
                holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(this, info));
                holder.root.setTag(holder.downloadButton);
                holder.root.setOnClickListener(new ItemRootClickListener(this, info));
            }
        }
        return convertView;
    }
}
