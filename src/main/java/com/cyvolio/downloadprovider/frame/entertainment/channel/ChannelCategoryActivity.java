/*
 * Shows channel categories as a scrollable strip of tab views above a ViewPager that holds one
 * fragment per category, with a funnel button that opens a filter popup. onCreate builds one tab
 * and one fragment for each entry of categoryTitles, in the same order, so a tab index is also a
 * page index. selectTab recolours the tabs, scrolls the strip, and records currentPosition and
 * currentChannel. It also drops the filter view, so the popup is rebuilt for the new category. The
 * static helpers let other classes in the package reach the private selection and popup logic.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.channel.FilterItem;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.web.SubjectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelCategoryActivity extends BaseActivity {

	private static final String TAG = ChannelCategoryActivity.class.getSimpleName();

	/**
	 * The order of these ids sets the order of the tabs and pages; getCategoryType switches on the
	 * same ids.
	 */
	int[] categoryTitles = { R.string.channel_category_movie,
			R.string.channel_category_tv, R.string.channel_category_variety,
			R.string.channel_category_mv, R.string.channel_category_cartoon,
			R.string.channel_category_novel,
			R.string.channel_category_shortMovie };

	PopupWindow popupWindow;
	HashMap<String, FilterItem> channelMap;
	private LinearLayout tabsContainer;
	ViewPager viewPager;
	int currentPosition = 0;
	/**
	 * Replaced in onCreate by createFragments; entry i is the page for tab i.
	 */
	List<BaseFragment> fragments = new ArrayList(8);

	String currentChannel = "";

	volatile ChannelInfo channelInfo;
	View funnelView;
	private ImageView leftButton;
	private TextView titleView;
	SelectionView selectionView;
	private LinearLayout funnelContainer;

	View.OnClickListener tabClickListener = new TabClickListener(this);

	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	View.OnClickListener funnelClickListener = new RefreshClickListener(this);

	MessageCallback selectionListener = new MessageListener(this);

	/**
	 * Wraps selectionListener; this is the callback passed to SelectionView.setData.
	 */
	CallbackHandler selectionWrapper = new CallbackHandler(this.selectionListener);

	/**
	 * Category type 8 gets a SubjectFragment with no arguments. Every other type gets a
	 * ChannelListFragment with its channel id; for example the TV title gives type 2, then id 5.
	 */
	private List<BaseFragment> createFragments() {
		List<BaseFragment> fragments = new ArrayList(8);
		for (int i = 0; i < this.categoryTitles.length; i++)
		{
			int categoryType = getCategoryType(i);
			BaseFragment baseFragment;
			switch (categoryType) {
			case 8:
				baseFragment = new SubjectFragment();
				break;
			default:
				baseFragment = new ChannelListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("extra_key_category", mapToChannelId(categoryType));
				((ChannelListFragment)baseFragment).setArguments(bundle);
				break;
			}

			fragments.add(baseFragment);
		}
		return fragments;
	}

	@SuppressLint({"NewApi"})
	private void selectTab(int position) {
		int widthBefore = 0;
		int totalWidth = 0;
		ChannelCategoryTabView tabView;
		int i = 0;
		int viewWidth = 0;
		// Fixes the strip to its measured width and full height; gravity 16 is
		// Gravity.CENTER_VERTICAL.
		this.tabsContainer.measure(this.tabsContainer.getMeasuredWidth(), -1);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.tabsContainer.getMeasuredWidth(), -1);

		layoutParams.gravity = 16;
		this.tabsContainer.setLayoutParams(layoutParams);
		// Sums the widths of the tabs before the selected one and of all tabs, and marks only the
		// selected tab.
		for (i = 0; i < this.tabsContainer.getChildCount(); i++) {
			tabView = (ChannelCategoryTabView)this.tabsContainer.getChildAt(i);
			viewWidth = tabView.getMeasuredWidth();
			if (i < position) {
				widthBefore += viewWidth;
			}
			totalWidth += viewWidth;
			if (position != i)
			{
				tabView.setTitleColor(getResources().getColor(R.color.channel_category_title_color));
				tabView.setLineVisible(false);
			} else {
				tabView.setTitleColor(getResources().getColor(R.color.channel_category_title_choose_color));
				tabView.setLineVisible(true);
			}

		}

		// i now holds the width of the selected tab.
		i = this.tabsContainer.getChildAt(position).getMeasuredWidth();

		// viewWidth now holds the width of the tab to the left, or 0 for the first or the last
		// tab.
		viewWidth = position > 0 ? position == this.tabsContainer.getChildCount() - 1 ? 0 : this.tabsContainer.getChildAt(position - 1).getMeasuredWidth() : 0;

		int deviceWidth = DeviceInfo.getScreenWidth();
		// This offset centres the selected tab. Example: a 1080 screen, a tab 200 wide and
		// widthBefore 900 give 900 - 440 = 460. HorizontalScrollView clamps negative or too large
		// offsets.
		int distanceToScroll = widthBefore - (deviceWidth - i) / 2;
		// currentPosition still holds the previous tab here. Moving right scrolls only once the
		// tabs up to the selection reach half the screen; moving left scrolls only while the tabs
		// from the selection onward fill half the screen.
		if (currentPosition < position)
		{
			if (i + viewWidth + widthBefore >= deviceWidth / 2) {
				((HorizontalScrollView)this.tabsContainer.getParent()).scrollTo(distanceToScroll, 0);
			}

		} else {
			if (totalWidth - widthBefore >= deviceWidth / 2) {
				((HorizontalScrollView)this.tabsContainer.getParent()).scrollTo(distanceToScroll, 0);
			}
		}

		currentPosition = position;
		int categoryType = getCategoryType(position);

		// Category type, then channel id, then code; for example type 6 gives id 30.
		currentChannel = ChannelInfo.getCategoryCode(mapToChannelId(categoryType));

		new StringBuilder("mChannel == ").append(this.currentChannel);
		// Topic pages have no filters, so the funnel is hidden.
		if (categoryType == 8)
			this.funnelView.setVisibility(View.GONE);
		else {
			this.funnelView.setVisibility(View.VISIBLE);
		}
		// With no filter view, the next funnel press builds a new popup from the current
		// channelInfo.
		this.selectionView = null;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ChannelCategoryActivity.class);
		// Value 2 makes onCreate open page 1 instead of page 0.
		intent.putExtra("channel_category", 2);
		context.startActivity(intent);
	}

	static void onTabSelected(ChannelCategoryActivity activity, int position) {
		activity.selectTab(position);
	}

	private static int mapToChannelId(int category) {
		// Types 1 and 8, and any unknown type, fall through to id 4.
		int id = 4;
		switch (category) {
		case 2:
			id = 5;
			break;
		case 3:
			id = 9;
			break;
		case 4:
			id = 7;
			break;
		case 5:
			id = 2;
			break;
		case 6:
			id = 30;
			break;
		case 7:
			id = 20;
			break;
		}

		return id;
	}

	private int getCategoryType(int position) {
		// Titles not matched below, such as the movie title, get type 1. position must be within
		// categoryTitles, or the array index throws.
		int category = 1;

		switch (this.categoryTitles[position]) {
		case R.string.channel_category_tv:
			category = 2;
			break;
		case R.string.channel_category_variety:
			category = 6;
			break;
		case R.string.channel_category_mv:
			category = 5;
			break;
		case R.string.channel_category_cartoon:
			category = 7;
			break;
		case R.string.channel_category_novel:
			category = 4;
			break;
		case R.string.channel_category_shortMovie:
			category = 3;
			break;
		case R.string.channel_category_topic:
			category = 8;
		}

		return category;
	}

	// Shows or hides the filter popup below the funnel view, creating it on first use.
	static void toggleSelectionPopup(ChannelCategoryActivity activity) {
		if (activity.currentChannel != null) {
			StatReporter3.reportChannelFilter(activity.currentChannel);
		}
		// Without loaded, non-empty filters the press does nothing beyond the report.
		if (activity.channelInfo != null && activity.channelInfo.filters != null && activity.channelInfo.filters.size() != 0) {
			if (activity.selectionView == null) {
				activity.selectionView = new SelectionView(activity.getApplicationContext());
				activity.selectionView.setData(activity.channelInfo.filters, activity.selectionWrapper, activity.channelMap);
				activity.selectionView.setBackgroundResource(R.drawable.common_popup_with_arrow_bg);
				// -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. The background
				// drawable together with outside touch lets a tap outside the popup close it.
				activity.popupWindow = new PopupWindow(activity.selectionView, -1, -2);
				activity.popupWindow.setFocusable(true);
				activity.popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
				activity.popupWindow.setOutsideTouchable(true);
			}
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			} else {
				activity.popupWindow.showAsDropDown(activity.funnelView, 0, 20);
			}
		}
	}

	static ChannelListFragment getCurrentListFragment(ChannelCategoryActivity activity) {
		BaseFragment baseFragment = activity.fragments.get(activity.currentPosition);
		// Returns null when the current page is not a channel list, such as a SubjectFragment.
		return baseFragment instanceof ChannelListFragment ? (ChannelListFragment) baseFragment : null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_category_activity);

		this.titleView = ((TextView)findViewById(R.id.channel_category_title));
		this.titleView.setText(R.string.channel_category);
		this.leftButton = ((ImageView)findViewById(R.id.channel_category_left));
		this.leftButton.setOnClickListener(new FinishClickListener(this));

		this.funnelView = findViewById(R.id.channel_category_funnel);
		this.funnelView.setOnClickListener(this.funnelClickListener);
		this.funnelContainer = ((LinearLayout)findViewById(R.id.channel_category_funnel_container));

		this.funnelContainer.setOnClickListener(this.funnelClickListener);

		this.tabsContainer = ((LinearLayout)findViewById(R.id.channel_category_tabs));
		// The tabs must be added before selectTab(0), which reads and measures these children.
		for (int i = 0; i < this.categoryTitles.length; i++) {
			ChannelCategoryTabView categoryTabView = new ChannelCategoryTabView(this, getString(this.categoryTitles[i]));
			// The tag carries the tab index.
			categoryTabView.setTag(Integer.valueOf(i));
			categoryTabView.setOnClickListener(this.tabClickListener);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
			layoutParams.leftMargin = 36;
			layoutParams.rightMargin = 36;
			this.tabsContainer.addView(categoryTabView, layoutParams);
		}
		this.viewPager = ((ViewPager)findViewById(R.id.channel_category_content));
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);
		this.fragments = createFragments();

		ChannelPagerAdapter channelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), this.fragments);

		this.viewPager.setAdapter(channelPagerAdapter);
		// The pager starts on page 0, so this sets the first highlight and currentChannel
		// directly.
		selectTab(0);
		// A missing extra gives -1 and keeps page 0.
		switch (getIntent().getIntExtra("channel_category", -1)) {
		case 2:
			this.viewPager.setCurrentItem(1);
			break;
		}
	}
}
