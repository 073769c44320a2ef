/*
 * Routes clicks from the resource tab's title bar and entry items, matched by view id, to a screen
 * launch or a toast, each followed by a statistics report. The fragment supplies the context, the
 * title bar state and startActivity; a view id not listed here is ignored.
 */
package com.cyvolio.downloadprovider.frame.resource;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.frame.entertainment.channel.ChannelCategoryActivity;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.CommonSearchStyleTitleBar;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.movie.ui.MovieActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;
import com.cyvolio.downloadprovider.resourcegroup.GroupListActivity;
import com.cyvolio.downloadprovider.search.SearchIndexActivity;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ResourceClickListener implements View.OnClickListener {
	
	/**
	 * Its titleBar and activity are read on each click; the fragment sets the title bar before
	 * wiring this listener to any view.
	 */
	final ResourceFragment fragment;
	
	ResourceClickListener(ResourceFragment resourceFragment) {
		fragment = resourceFragment;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_edit_sytle_left: {
			// Opens a fixed portal page in the in-app browser, using the application object rather
			// than the fragment's activity as context.
			WebLauncher.getInstance().launchBrowser(BrothersApplication.instance, "http://m.portal.example/v2/site/site_index_3.4.html", false, BrowserPageInfo.homepage);
			CommonSearchStyleTitleBar.reportSearchKeyword("site");
			break;
		}
		case R.id.common_title_edit_sytle_edit: {
			SearchIndexActivity.launch(fragment.mActivity, fragment.titleBar.getSearchHint());
			CommonSearchStyleTitleBar.reportSearchKeyword("search");
			break;
		}
		case R.id.common_title_edit_sytle_download_entrance: {
			// The download service is told the entrance was opened only when the title bar reports
			// it ready, but the download list opens in both cases.
			if (fragment.titleBar.isDownloadEntranceReady()) {
				DownloadService.getInstance().onDownloadEntranceOpened();
			}
			
			DownloadListActivity.launch(fragment.getActivity());
			StatReporter3.reportModuleClick("findResource");
			break;
		}
		case R.id.main_tab_resource_channel: {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), ChannelCategoryActivity.class);
			fragment.startActivity(intent);
			StatReporter3.reportWatchEnd("channel");
			break;
		}
		case R.id.main_tab_resource_group: {
			Intent intent = new Intent(fragment.getActivity(), GroupListActivity.class);
			fragment.startActivity(intent);
			StatReporter3.reportWatchEnd("group");
			break;
		}
		case R.id.main_tab_resource_movie: {
			Intent intent = new Intent(fragment.getActivity(), MovieActivity.class);
			fragment.startActivity(intent);
			StatReporter3.reportWatchEnd("theater");
			break;
		}
		case R.id.main_tab_resource_todo: {
			// This entry opens nothing; it shows a hint toast and still reports the click.
			ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.main_tab_resource_entry_todo_hint));
			StatReporter3.reportWatchEnd("more");
			break;
		}
		case R.id.search_qrcode:
			// Starts the camera screen from the fragment's stored activity field rather than
			// getActivity().
			fragment.mActivity.startActivity(new Intent(fragment.mActivity, CameraActivity.class));
			CommonSearchStyleTitleBar.reportSearchKeyword("qrcode");
			break;
		}
		
	}

}
