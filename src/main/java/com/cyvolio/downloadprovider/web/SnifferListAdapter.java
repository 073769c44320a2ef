/*
 * Supplies the sniff panel's list of DownData rows. When the panel's callback is a SniffDetailInfo
 * in displayMode 1, row 0 is a summary header built from the callback: poster, title and two info
 * lines. Every later row then shows items[row - 1]; otherwise rows map straight onto items. Item
 * rows show name, size, info and update time, and pick a play or download button from the
 * callback. Names too wide for one line can be expanded and collapsed through
 * ToggleTitleClickListener. ImageLoader2 receives refreshHandler, whose message 1000 with arg1 0
 * redraws the list.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.util.List;

final class SnifferListAdapter extends BaseAdapter {
	final SniffPanel owner;
   /**
    * Widest name in pixels that fits on one row; 0 means not yet computed, and it is worked out
    * once, from the first item row drawn.
    */
   private int maxTextWidth = 0;
    List<DownData> items;
    private Handler refreshHandler = new AdapterRefreshHandler(this);

  public SnifferListAdapter(SniffPanel owner, List items) {
    super();
    this.owner = owner;
    this.items = items;
    maxTextWidth = 0;
  }

  private DownData getDataItem(int position) {
    return position >= 0 && position < items.size() ? (DownData)items.get(position) : null;
  }

  /**
   * Example: 4 items with a SniffDetailInfo callback in displayMode 1 give 5 rows; any other
   * callback gives 4.
   */
  @Override
  public final int getCount() {
      // an extra header row holds the resource summary
      return owner.callback instanceof SniffDetailInfo && owner.callback.displayMode == 1 ? items.size() + 1 : items.size();
  }

  @Override
  public final Object getItem(int position) {
    return getDataItem(position);
  }

  @Override
  public final long getItemId(int position) {
    return (long)position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // In header mode, row 0 reuses the single contentView held by the panel, which is inflated
    // only the first time, and it ignores convertView.
    if (owner.callback instanceof SniffDetailInfo && owner.callback.displayMode == 1 && position == 0) {
      if (owner.contentView == null) {
        owner.contentView = owner.activity.getLayoutInflater().inflate(R.layout.thunder_browser_sniffer_item_info, null);
      }
      ImageView posterView = (ImageView) owner.contentView.findViewById(R.id.thunder_sniffer_item_info_poster);
      TextView titleView = (TextView) owner.contentView.findViewById(R.id.thunder_sniffer_item_info_title);
      TextView line1View = (TextView) owner.contentView.findViewById(R.id.thunder_sniffer_item_info_line_1);
      TextView line2View = (TextView) owner.contentView.findViewById(R.id.thunder_sniffer_item_info_line_2);
      // A bitmap that ImageLoader2 already has is shown at once; otherwise the poster is set to
      // null rather than keeping an earlier bitmap.
      ImageResult imageResult = ImageLoader2.getInstance().loadImage(owner.callback.posterUrl, refreshHandler, position, 0);
      if (imageResult.bitmap != null) {
        posterView.setImageBitmap(imageResult.bitmap);
      } else {
        posterView.setImageBitmap(null);
      }
      titleView.setText(owner.callback.title);
      // Type 1 fills showtime and actors; type 2 fills the recommend count (0 is shown, negatives
      // are skipped) and the author. Each line is set only when its value is present, so a skipped
      // line keeps whatever text it had before.
      switch (owner.callback.type) {
        case 1:                   
          if (!TextUtils.isEmpty(owner.callback.showTime)) {
            line1View.setText(String.format(BrothersApplication.a().getApplicationContext().getString(R.string.thunder_sniffer_item_info_showtime), new Object[] { owner.callback.showTime }));
          }
          if (!TextUtils.isEmpty(owner.callback.actors)) {
            line2View.setText(String.format(BrothersApplication.a().getApplicationContext().getString(R.string.thunder_sniffer_item_info_actor), new Object[] { owner.callback.actors }));
          }
          break;
        case 2:                  
          if (owner.callback.recommendCount >= 0) {
            line1View.setText(String.format(BrothersApplication.a().getApplicationContext().getString(R.string.thunder_sniffer_item_info_recommend_count), new Object[] { Integer.valueOf(owner.callback.recommendCount) }));
          }
          if (!TextUtils.isEmpty(owner.callback.author)) {
            line2View.setText(String.format(BrothersApplication.a().getApplicationContext().getString(R.string.thunder_sniffer_item_info_author), new Object[] { owner.callback.author }));
          }
          break;
      }
      convertView = owner.contentView;
    } else {
       SnifferItemHolder holder;
      // A row is inflated when there is no recycled view or the recycled view has no holder tag,
      // as with the header contentView, which is never tagged here.
      if (convertView == null || convertView.getTag() == null) {
         convertView = owner.activity.getLayoutInflater().inflate(R.layout.thunder_browser_sniffer_item, null);
         holder = new SnifferItemHolder(owner, (byte) 0);
         holder.downloadButton = (Button)convertView.findViewById(R.id.snifferitem_download);
        holder.nameView = (TextView)convertView.findViewById(R.id.snifferitem_name);
        holder.sizeView = (TextView)convertView.findViewById(R.id.snifferitem_size);
        holder.info1View = (TextView)convertView.findViewById(R.id.snifferitem_info1);
        holder.info2View = (TextView)convertView.findViewById(R.id.snifferitem_info2);
        holder.iconView = (ImageView)convertView.findViewById(R.id.snifferitem_icon);
        holder.timesView = (TextView)convertView.findViewById(R.id.snifferitem_times);
        holder.wholeLayout = (RelativeLayout)convertView.findViewById(R.id.snifferitem_whole_layout);
        holder.detailsView = convertView.findViewById(R.id.snifferitem_details);
        holder.arrowView = (ImageView)convertView.findViewById(R.id.snifferitem_arrow);
        convertView.setTag(holder);
      } else {
        holder = (SnifferItemHolder)convertView.getTag();
      }
      int dataPosition = position;
      if (owner.callback instanceof SniffDetailInfo && owner.callback.displayMode == 1 && position > 0) {
        dataPosition = position - 1;
      }
       DownData item = getDataItem(dataPosition);
      if (item != null) {
        // Video resources (type 1) in playMode 2 get a play button. Every other item gets a
        // download button whose enabled state and label follow item.downloaded.
        if (owner.callback instanceof SniffDetailInfo && owner.callback.type == 1 && owner.callback.playMode == 2) {
          holder.downloadButton.setText("云点播");
          holder.downloadButton.setOnClickListener(new PlayClickListener(this, item));
        } else {
          // The raw row position is passed on, and DownloadClickListener removes the header offset
          // itself.
          holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, item));
          if (item.downloaded) {
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.setText("已下载");
          } else {
            holder.downloadButton.setEnabled(true);
            holder.downloadButton.setText("下载");
          }
        }
        if (owner.callback instanceof SniffDetailInfo && owner.callback.type == 2) {
          holder.iconView.setImageResource(R.drawable.bt_download_manager_text);
        } else {
          holder.iconView.setImageResource(R.drawable.bt_download_manager_video);
        }
        // A size of 0 or less shows nothing; otherwise FileSizeUtil formats it with 2 digits of
        // precision.
        if (item.fileSize <= 0) {
          holder.sizeView.setText("");
        } else {
          holder.sizeView.setText("" + FileSizeUtil.formatSizeWithPrecision(item.fileSize, 2));
        }
        // That placeholder value in info1 and info2 is shown as an empty field; both fields must
        // be non-null here, because equals is called on them.
        if (item.info1.equals("未知")) {
          holder.info1View.setText("");
        } else {
          holder.info1View.setText(item.info1);
        }
        if (item.info2.equals("未知")) {
          holder.info2View.setText("");
        } else {
          holder.info2View.setText(item.info2);
        }        
        // A non-empty updateTime is shown with a fixed suffix appended; an empty one clears the
        // field.
        if (item.updateTime.length() == 0) {
          holder.timesView.setText("");
        } else {
          holder.timesView.setText(item.updateTime + "前更新");
        }
        holder.nameView.setText(item.name);
        // The name's measured width in this row's text style, plus a 5 px margin; it stays 0 for a
        // null or empty name.
        TextPaint paint = holder.nameView.getPaint();
        float width = 0.0F;
        if (!TextUtils.isEmpty(item.name)) {
          width = paint.measureText(item.name) + 5.0F;
        }
        // maxTextWidth is the screen width minus the icon's unconstrained measured width minus 110
        // dip. For example, a 1080 px screen, a 96 px icon and 110 dip at density 3.0 (330 px)
        // give 654 px.
        if (maxTextWidth <= 0) {
          holder.iconView.measure(0, 0);
          int imageWidth = holder.iconView.getMeasuredWidth();
          this.maxTextWidth = DeviceInfo.getScreenWidth() - imageWidth - DensityUtils.dipToPx(BrothersApplication.a().getApplicationContext(), 110.0F);
        }
        holder.nameView.setSingleLine(item.collapsed);
        // names that do not fit on one line can be expanded and collapsed
        if (width <= 0.0F || width > maxTextWidth) {
          // INVISIBLE keeps the arrow's space. An empty
          // name (width 0) also takes this branch.
          holder.arrowView.setVisibility(View.VISIBLE);
          // The whole row becomes the click target. Its listener flips item.collapsed, and the
          // ellipsis and arrow set here match that flag.
          holder.wholeLayout.setEnabled(true);
          if (item.collapsed) {
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.arrowView.setImageResource(R.drawable.sniffer_item_arrow_down);
          } else {
            holder.nameView.setEllipsize(null);
            holder.arrowView.setImageResource(R.drawable.sniffer_item_arrow_up);
          }
          holder.wholeLayout.setOnClickListener(new ToggleTitleClickListener(this, item, holder.nameView, holder.arrowView));
        } else {
         // A name that fits hides the arrow but keeps its space, and the row drops its click
         // listener, so a recycled row cannot toggle another item.
         holder.arrowView.setVisibility(View.INVISIBLE);
         holder.wholeLayout.setEnabled(false);
         holder.wholeLayout.setOnClickListener(null);
        }
        // Details are hidden while the panel is expanded and shown otherwise.
        if (owner.expanded) {
         holder.detailsView.setVisibility(View.GONE);
        } else {
         holder.detailsView.setVisibility(View.VISIBLE);
        }
      }
    }
    return convertView;
  }
}
