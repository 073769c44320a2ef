/*
 * A ConfirmDialog2 that can change the content text's side margins and gravity after construction.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * The two-button question of the task detail screen; see ConfirmDialog2. Its text can be given
 * side margins and set flush left.
 */
public class XLTwoButtonDialog extends ConfirmDialog2 {

	public XLTwoButtonDialog(Context context) {
		super(context);
	}

	/** Left and right margin of the text, in pixels. */
	public void setContentMargin(int margin) {
		// The cast assumes the content view's parent gives it margin layout parameters.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		params.leftMargin = margin;
		params.rightMargin = margin;
		// Setting the parameters again makes the view take the new margins into account.
		contentView.setLayoutParams(params);
	}

	/** Longer text reads flush left rather than centred. */
	public void applyContentStyle() {
		contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
}
