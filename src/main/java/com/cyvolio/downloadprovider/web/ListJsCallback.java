/*
 * Receives JavaScript bridge events for the list page. Single and batch download requests become
 * tasks on the activity's task handler with the constant 2. Page titles reach the title bar only
 * when showPageTitle is set, and page starts are only noted.
 */
package com.cyvolio.downloadprovider.web;

import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.core.JsCallback;

import java.util.List;

final class ListJsCallback extends JsCallback {
   final ListPageBrowserActivity activity;

   ListJsCallback(ListPageBrowserActivity activity) {
	 this.activity = activity;   
   }
    
    @Override
    public final void onAddTask(DownData downData) {
      // Unlike DetailJsCallback, this TaskInfo2 is built without a fromType.
      TaskInfo2 taskInfo2 = new TaskInfo2(2, downData.url, downData.name);
      activity.createTask(downData, activity.taskHandler, taskInfo2);
    }

	@Override
	public final void onTitleReceived(String title) {
    	if(activity.showPageTitle){
    		activity.titleBar.titleText.setText(title);
    	}
	}

	@Override
    public final void onAddTasks(List<DownData> downData) {
      activity.createTasks(downData, activity.taskHandler, 2, null);
    }
    
    @Override
    public final void onPageStart(String url){
    	String str = ListPageBrowserActivity.TAG;
    	new StringBuilder("onPageStart:").append(url);
    }
}
