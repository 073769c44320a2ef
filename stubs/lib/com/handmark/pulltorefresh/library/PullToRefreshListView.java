// Stands in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library): a
// ListView under PullToRefreshBase, with its adapter, empty view, and a listener called when the
// last item comes into view (once for each item count it is reached at).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private FrameLayout holder;
	private OnLastItemVisibleListener lastItemListener;
	private int lastItemCountReported = -1;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// A scroll listener that the app sets on getRefreshableView() replaces this one and stops
		// the last-item reports. The library keeps its own listener and forwards to one set on the
		// pull-to-refresh view.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// This fires from onScroll, once per item count. The library waits until the
				// scroll goes idle with the last item in view.
				if (lastItemListener != null && total > 0 && visible > 0 && first + visible >= total
						&& total != lastItemCountReported) {
					lastItemCountReported = total;
					lastItemListener.onLastItemVisible();
				}
			}
		});
		return list;
	}

	@Override
	protected void addRefreshableView(View view) {
		holder = new FrameLayout(getContext());
		holder.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addRefreshableView(holder);
	}

	public final void setAdapter(ListAdapter adapter) {
		lastItemCountReported = -1;
		getRefreshableView().setAdapter(adapter);
	}

	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			holder.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
		lastItemCountReported = -1;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
