/*
 * Holder of public view references for a title bar, three tab bars each with an icon and a label,
 * an edit bar, a delete bar, a tip image and a bottom bar with its divider. Every field starts
 * null and is left for callers to assign.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CloudViewHolder {
   public View titleBar = null;
   public View titleBarCenter = null;
   public ImageView titleBarIcon = null;
   public TextView titleBarText = null;
   public TextView titleBarSubText = null;
   public View tabBar = null;
   public ImageView tabIcon = null;
   public TextView tabLabel = null;
   public View tabBarSecond = null;
   public ImageView tabIconSecond = null;
   public TextView tabLabelSecond = null;
   public View tabBarThird = null;
   public ImageView tabIconThird = null;
   public TextView tabLabelThird = null;
   public View editBar = null;
   public ImageView editIcon = null;
   public TextView editLabel = null;
   public View deleteBar = null;
   public ImageView tipView = null;
   public View bottomBar = null;
   public View bottomDivider = null;
}
