/*
 * A ListView that reports its full content height, so it can sit inside a ScrollView.
 */
package com.cyvolio.downloadprovider.frame.square.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside the square's scroll view: it measures itself tall enough for all its rows, so the
 * outer ScrollView does the scrolling.
 */
public class SquareListView extends ListView {

	public SquareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size the spec's size bits can hold,
		// lets ListView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
