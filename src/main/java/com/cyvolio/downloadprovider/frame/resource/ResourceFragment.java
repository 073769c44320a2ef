/*
 * Builds the resource tab: inflates its layout, points one ResourceClickListener at the title bar
 * controls and the four entry items, and fills each entry's icon and texts. The title bar's search
 * hint and download animation run only between onResume and onPause.
 */
package com.cyvolio.downloadprovider.frame.resource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.CommonSearchStyleTitleBar;
import com.cyvolio.downloadprovider.pad.R;

public class ResourceFragment extends BaseFragment {
	
	private View.OnClickListener clickListener;
	
	/**
	 * Package-private because ResourceClickListener reads the search hint and the
	 * download-entrance state from it.
	 */
	CommonSearchStyleTitleBar titleBar;
	
	private ResourceEntryItem entryChannel;
	private ResourceEntryItem entryGroup;
	private ResourceEntryItem entryMovie;
	private ResourceEntryItem entryTodo;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mPageRoot is assigned before the findViewById calls below and is what this method
		// returns.
		mPageRoot = (ViewGroup) inflater.inflate(R.layout.main_tab_resource, null);
		// One listener instance serves every clickable view here and tells them apart by view id.
		clickListener = new ResourceClickListener(this);
		
		
		titleBar = (CommonSearchStyleTitleBar) findViewById(R.id.main_tab_resource_titlebar);
		titleBar.leftIcon.setImageResource(R.drawable.title_site_selector);
		titleBar.leftIcon.setOnClickListener(clickListener);
		titleBar.editView.setOnClickListener(clickListener);
		titleBar.qrCodeIcon.setOnClickListener(clickListener);
		// Made visible explicitly before wiring, so the download entrance can be tapped on this
		// tab.
		titleBar.downloadEntrance.setVisibility(View.VISIBLE);
		titleBar.downloadEntrance.setOnClickListener(clickListener);
		
		//频道入口
		entryChannel = (ResourceEntryItem) findViewById(R.id.main_tab_resource_channel);
		entryChannel.setIconResource(R.drawable.entry_channel)
			.setTitle(R.string.main_tab_resource_entry_channel_big_title)
			.setSubtitle(R.string.main_tab_resource_entry_channel_small_title);
		entryChannel.setOnClickListener(clickListener);
		//小组入口
		entryGroup = (ResourceEntryItem) findViewById(R.id.main_tab_resource_group);
		entryGroup.setIconResource(R.drawable.entry_group)
			.setTitle(R.string.main_tab_resource_entry_group_big_title)
			.setSubtitle(R.string.main_tab_resource_entry_group_small_title);
		entryGroup.setOnClickListener(clickListener);
		//视频入口
		entryMovie = (ResourceEntryItem) findViewById(R.id.main_tab_resource_movie);
		entryMovie.setIconResource(R.drawable.entry_movie_book)
			.setTitle(R.string.main_tab_resource_entry_movie_big_title)
			.setSubtitle(R.string.main_tab_resource_entry_movie_small_title);
		entryMovie.setOnClickListener(clickListener);
		//敬请期待入口
		entryTodo = (ResourceEntryItem) findViewById(R.id.main_tab_resource_todo);
		entryTodo.setIconResource(R.drawable.entry_todo)
			.setTitle(R.string.main_tab_resource_entry_todo_big_title)
			.setSubtitle(R.string.main_tab_resource_entry_todo_small_title);
		entryTodo.setOnClickListener(clickListener);
		
		return mPageRoot;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stopped on pause and restarted in onResume so the hint and animation do not keep running
		// while the tab is hidden.
		titleBar.stopSearchHint();
		titleBar.stopDownloadAnimation();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		titleBar.startSearchHint();
		titleBar.startDownloadAnimation();
	}

}
