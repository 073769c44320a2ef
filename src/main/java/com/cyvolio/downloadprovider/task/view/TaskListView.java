/*
 * Wraps its own scroll listener around a TaskListScrollListener and records the scroll state
 * first, so isScrolling is current when the wrapped listener runs. The flinging flag and
 * scrollStateListener are package-visible, and this class never writes either one. Edit mode is a
 * plain flag that the screen toggles and reads.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The task list of the download screen: it knows whether it is in edit (selection) mode and
 * whether it is scrolling or flinging, so rows can skip costly work while it moves.
 */
public class TaskListView extends ListView {

	boolean flinging = false;
	OnScrollStateListener scrollStateListener;
	private boolean editMode = false;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public TaskListView(Context context) {
		this(context, null);
	}

	public TaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TaskListScrollListener listener = new TaskListScrollListener(this);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
				listener.onScrollStateChanged(view, state);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				listener.onScroll(view, first, visible, total);
			}
		});
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void enterEditMode() {
		editMode = true;
	}

	public void exitEditMode() {
		editMode = false;
	}

	public void setOnScrollStateListener(OnScrollStateListener listener) {
		scrollStateListener = listener;
	}

	public boolean isScrolling() {
		// True for both touch scrolling and flinging; only idle counts as not scrolling.
		return scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	public boolean isFlinging() {
		return flinging;
	}

	/** Drops the listeners, so the list holds nothing of the screen after it is gone. */
	public void release() {
		scrollStateListener = null;
		// After this the scroll state stops updating, so isScrolling keeps its last value.
		setOnScrollListener(null);
	}
}
