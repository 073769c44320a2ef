/*
 * Receives JavaScript bridge events from the detail page and turns them into activity calls.
 * Single and batch download requests become tasks on the activity's task handler, carrying its
 * fromType, and received titles update the title bar.
 */
package com.cyvolio.downloadprovider.web;

import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.core.JsCallback;

import java.util.List;

final class DetailJsCallback extends JsCallback {
  final DetailPageBrowserActivity activity;
  
  DetailJsCallback(DetailPageBrowserActivity activity){
	            this.activity = activity;  
  }

  @Override
  public final void onHideLoadingView() {
	String str = DetailPageBrowserActivity.TAG;
    new StringBuilder("onHideJavaScriptLoadingView , mWebView = ").append(activity.webView);
  }

  @Override
  public final void onAddTask(DownData downData) {
    // TaskInfo2 gets the fromType plus the constant 2, the same constant that onAddTasks passes to
    // createTasks.
    TaskInfo2 info = new TaskInfo2(activity.fromType, 2, downData.url, downData.name);
    activity.createTask(downData, activity.taskHandler, info);
  }

  @Override
  public final void onTitleReceived(String title) {
	// The title is applied only when showPageTitle is set and the title differs from one fixed
	// string, while onTitleUpdated runs either way. A null title throws here when showPageTitle is
	// true.
	if (activity.showPageTitle && !title.equals("榜单")) {
		activity.titleBar.titleText.setText(title);
	}
	activity.onTitleUpdated();
  }

  @Override
  public final void onAddTasks(List<DownData> list) {
    activity.createTasks(activity.fromType, list, activity.taskHandler, 2, null);
  }
}
