/*
 * Reports the old and new height from onSizeChanged to the registered OnItemMovedListener, after
 * the normal handling.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports each change of its height (old, new), so the background images
 * behind it can follow.
 */
public class NonBgLinearLayout extends LinearLayout {
	private OnItemMovedListener heightCallback;

	public NonBgLinearLayout(Context context) {
		super(context);
	}

	public NonBgLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewHeightCallback(OnItemMovedListener callback) {
		heightCallback = callback;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (heightCallback != null) {
			// Also called on width-only changes, with equal heights then. On the first layout the
			// old height is 0.
			heightCallback.onItemMoved(oldh, h);
		}
	}
}
