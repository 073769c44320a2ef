/*
 * Tracks fling state on its TaskListView from scroll-state changes. It forwards each state to the
 * view's scrollStateListener after updating the flag.
 */
package com.cyvolio.downloadprovider.task.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

final class TaskListScrollListener implements OnScrollListener {

	final TaskListView listView;
	TaskListScrollListener(TaskListView aListView) {
		this.listView = aListView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing need to do now
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			listView.flinging = true;
		} else if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			listView.flinging = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// When scrolling stops, notifyDataSetChanged reruns getView so items are rebound with
			// the current scroll state. This restores the selectedTaskId highlight that the
			// adapters skip while the list reports scrolling.
			listView.flinging = false;
			// force list to redraw
			BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
		if (null != listView.scrollStateListener) {
			listView.scrollStateListener.onScrollState(scrollState);
		}
	}
}
