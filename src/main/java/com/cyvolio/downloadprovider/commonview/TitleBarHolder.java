/*
 * Looks up the common title bar's views once, from an activity's decor view or from any root view,
 * and keeps them in public fields. Several fields share one view, so each screen can use the name
 * it already knows. A view missing from the layout leaves its fields null; only the bar fields
 * fall back to the root.
 */
package com.cyvolio.downloadprovider.commonview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The views of the common title bar (layout common_titlebar) found in an activity or a view.
 * Screens call the same view by several names; each name here points at that one view.
 */
public class TitleBarHolder {
	/** The bar itself; the passed view when it holds no titlebar_layout. */
	public View titleBarLayout, normalLayout, titleLayout;
	public ImageView leftButton, backButton, leftView;
	public TextView titleText, title, titleView;
	public ImageView rightButton, rightIcon, menuButton, refreshButton;
	public ImageView addButton, addTaskButton;
	public View loadingView, refreshProgress;
	public DownloadEntranceView downloadEntranceView;

	public TitleBarHolder(Activity activity) {
		// The decor view holds the whole window, so the lookup finds the bar wherever the
		// activity's layout placed it.
		this(activity.getWindow().getDecorView());
	}

	public TitleBarHolder(View root) {
		View bar = root.findViewById(R.id.titlebar_layout);
		titleBarLayout = normalLayout = titleLayout = bar != null ? bar : root;
		// Chained assignment: all three names point at the same ImageView, or all of them are
		// null.
		leftButton = backButton = leftView = (ImageView) root.findViewById(R.id.titlebar_left);
		titleText = title = titleView = (TextView) root.findViewById(R.id.titlebar_title);
		rightButton = rightIcon = menuButton = refreshButton = (ImageView) root.findViewById(R.id.titlebar_right_iv);
		addButton = addTaskButton = (ImageView) root.findViewById(R.id.titlebar_right_1_iv);
		loadingView = refreshProgress = root.findViewById(R.id.titlebar_loading);
		downloadEntranceView = (DownloadEntranceView) root.findViewById(R.id.titlebar_download_entrance);
	}
}
