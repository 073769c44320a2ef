/*
 * Shows the square screen's hot group section in a scroll view: a title row and a list fed by
 * HotGroupAdapter. Data comes from the SquareDataProxy singleton, which the view registers with on
 * creation. A data change only marks the view dirty, and the owner must call refreshIfChanged to
 * reload the list and redraw. Clicks on group rows, the title row and site links are routed
 * through onClick to the matching screen, and each is reported to StatReporter3.
 */
package com.cyvolio.downloadprovider.frame.square.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.square.SquareDataListener;
import com.cyvolio.downloadprovider.frame.square.SquareDataProxy;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.model.protocol.square.SiteLink;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.GroupListActivity;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupActivity;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

import java.util.List;

/**
 * 广场视图
 */
public class SquareView extends ScrollView implements View.OnClickListener,
		SquareDataListener {
	/**
	 * Converted from dp to pixels once, when the class loads, which needs
	 * BrothersApplication.instance to be set by then.
	 */
	private static final int PADDING_SMALL = DensityUtils.dip2px(
			BrothersApplication.instance, 8);
	private static final int PADDING_MEDIUM = DensityUtils.dip2px(
			BrothersApplication.instance, 11);
	private static final int PADDING_LARGE = DensityUtils.dip2px(
			BrothersApplication.instance, 16);

	private static final int TITLE_HEIGHT = DensityUtils.dip2px(
			BrothersApplication.instance, 48);

	private View titleFrame;
	private SquareListView hotGroupList;

	private HotGroupAdapter adapter;

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	/**
	 * Read by HotGroupAdapter on every call; replaced only by loadData.
	 */
	List<GroupInfo> hotGroups;

	private TextView titleView;

	private SquareDataProxy dataProxy;
	
	private LinearLayout contentLayout;

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Data is loaded before the layout is built so that refreshViews at the end of the
		// constructor sees the groups.
		loadData();
		setFadingEdgeLength(0);
		
		contentLayout = (LinearLayout) inflate(getContext(),
				R.layout.square_view, null);
		this.addView(contentLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.titleFrame = contentLayout.findViewById(R.id.square_hot_group_title_fl);
		this.titleFrame.setOnClickListener(this);
		hotGroupList = (SquareListView) contentLayout.findViewById(R.id.square_hot_group_listview);
		titleView = (TextView) contentLayout.findViewById(R.id.square_hot_group_title);
		adapter = new HotGroupAdapter(this);
		hotGroupList.setAdapter(adapter);
		refreshViews();
	}

	/**
	 * 加载数据，从数据代理中进行加载
	 */
	private void loadData() {
		dataProxy = SquareDataProxy.getInstance();
		// Registering here takes the listener slot from any other view, since the proxy keeps just
		// one listener.
		dataProxy.setListener(this);

		hotGroups = dataProxy.getHotGroups();
	}
	
	/**
	 * 刷新视图
	 */
	private void refreshViews() {
		// An empty or missing list hides the whole section, title included.
		if (hotGroups == null || hotGroups.size() == 0) {
			titleFrame.setVisibility(View.GONE);
			hotGroupList.setVisibility(View.GONE);
		} else {
			titleFrame.setVisibility(View.VISIBLE);
			titleView.setText(dataProxy.getHotGroupTitle());
			hotGroupList.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	private boolean dataChanged = false;

	@Override
	public final void onSquareDataChanged() {
		// Only a flag is set here; the views change when refreshIfChanged is called.
		dataChanged = true;
	}

	public final void setImageOptions(DisplayImageOptions io) {
		this.imageOptions = io;
	}

	public final void setImageLoader(ImageLoader il) {
		this.imageLoader = il;
	}
	
	public final void refreshIfChanged() {
		if (dataChanged) {
			// Fetches the list reference again, since applyResponse may have replaced it with a
			// new list.
			loadData();
			refreshViews();
			dataChanged = false;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		dataProxy.setListener(null);
		super.finalize();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.square_hot_group_item:
			Object tag = v.getTag();
			// Group rows carry the GroupInfo set by HotGroupAdapter; a row without one does
			// nothing.
			if (tag != null && tag instanceof GroupInfo) {
				GroupInfo group = (GroupInfo) tag;
				ResourceGroupActivity.launch(getContext(), group.groupId,
						group.groupName);
				StatReporter3.reportSquareGroup(
						String.valueOf(group.groupId),
						group.groupName);
			}
			break;
		case R.id.square_hot_group_title_fl:
			GroupListActivity.start(getContext());
			StatReporter3.reportSquareGroupMore();
			break;
		default:
			// Any other clicked view opens its site link only if it is a TextView tagged with a
			// SiteLink.
			tag = v.getTag();
			if (tag != null && tag instanceof SiteLink
					&& v instanceof TextView) {
				SiteLink site = (SiteLink) tag;
				WebLauncher.getInstance();
				WebLauncher.open(getContext(),
						site.url, true, BrowserPageInfo.homepage);
				StatReporter3.reportSquareSite(site.name);
			}
			break;
		}
	}
}
