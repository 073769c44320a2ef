/*
 * Gives a listener the first chance at back key events, before the normal dispatch to the
 * children.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout of a popup that hands the back key to a listener (a popup's content sees the
 * key before the popup does).
 */
public class KeyLinearLayout extends LinearLayout {

	private View.OnKeyListener backListener;

	public KeyLinearLayout(Context context) {
		super(context);
	}

	public KeyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyEventListener(View.OnKeyListener listener) {
		backListener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key's down and up events both reach the listener, and returning true consumes
		// that event. Other keys, or a false return, go through normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener != null
				&& backListener.onKey(this, event.getKeyCode(), event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
