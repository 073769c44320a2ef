/*
 * Makes a grid report the full height of all its rows, so it does not scroll on its own.
 */
package com.cyvolio.downloadprovider.frame.entertainment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that lays out all its rows at full height, so a page of cards shows at once inside a
 * scrolling parent.
 */
public class ExGridView extends GridView {

	public ExGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in a measure spec's 30 size bits; a larger value would spill
		// into its two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
