/*
 * Replaces Gallery's momentum scrolling with single steps. Every fling is consumed and turned into
 * one left or right key press, unless the caller-maintained atFirst, atLast or hasNext flags say
 * there is nothing in that direction.
 */
package com.cyvolio.downloadprovider.openwith.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that moves one picture per fling and not past the first or last one.
 */
public class XLCustomGallery extends Gallery {
	private int screenWidth;
	private int screenHeight;
	private boolean hasNext = true;
	private boolean atFirst = true;
	private boolean atLast;

	public XLCustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setAtFirst(boolean atFirst) {
		this.atFirst = atFirst;
	}

	public void setAtLast(boolean atLast) {
		this.atLast = atLast;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward swipe, where the end x is smaller than the start x, means next. If either
		// event is missing, the fling counts as previous.
		boolean toNext = e1 != null && e2 != null && e2.getX() < e1.getX();
		// Returning true at an edge swallows the fling, so the gallery does not scroll past the
		// first or last picture.
		if (toNext && (atLast || !hasNext) || !toNext && atFirst) {
			return true;
		}
		// Gallery's own key handling moves the selection by exactly one item; the KeyEvent passed
		// is null.
		onKeyDown(toNext ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
		return true;
	}
}
