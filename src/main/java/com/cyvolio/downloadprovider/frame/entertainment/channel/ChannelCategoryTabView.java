/*
 * Draws a single category tab: a title text plus an underline that is hidden at first, taken from
 * an inflated layout. The title starts in the normal colour. setTitleColor and setLineVisible let
 * the tab strip switch it between the normal look and the selected look.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

public class ChannelCategoryTabView extends RelativeLayout
{
  private RelativeLayout contentView;
  private TextView lineView;
  private String title;
  private TextView titleView;

  @SuppressLint({"NewApi"})
  public ChannelCategoryTabView(Context context, AttributeSet attributeSet, int value)
  {
    super(context, attributeSet, value);
  }

  /**
   * Used when the view is created from XML; the title stays null, so the text shows empty.
   */
  public ChannelCategoryTabView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    initView(context);
  }

  public ChannelCategoryTabView(Context context, String title)
  {
    super(context);
    this.title = title;
    initView(context);
  }

  private void initView(Context context)
  {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // When a root is given, inflate attaches the layout to this view and returns the root, so
    // contentView is this view.
    this.contentView = ((RelativeLayout)layoutInflater.inflate(R.layout.channel_category_item_text, this));
    this.titleView = ((TextView)this.contentView.findViewById(R.id.channel_category_text_item));

    this.titleView.setText(this.title);

    this.titleView.setTextColor(context.getResources().getColor(R.color.channel_category_title_color));

    this.lineView = ((TextView)this.contentView.findViewById(R.id.channel_category_text_line));

    // The underline uses the selected colour, so showing it marks the chosen tab.
    this.lineView.setTextColor(context.getResources().getColor(R.color.channel_category_title_choose_color));

    this.lineView.setVisibility(View.GONE);
  }

  public final void setTitleColor(int color) {
    this.titleView.setTextColor(color);
  }

  public final void setLineVisible(boolean visible) {
    if (visible)
      this.lineView.setVisibility(View.VISIBLE);
    else
      this.lineView.setVisibility(View.GONE);
  }
}
