/*
 * Shows the ui_dialog_loading layout in the plain dialog style. The text line can be changed at
 * any time, and close is simply dismiss.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * A spinner with a line of text while something loads.
 */
public class LoadingDialog extends BaseDialog {
	/**
	 * Looked up once, after setContentView; the setters write to it directly.
	 */
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.bt_dialog);
		setContentView(R.layout.ui_dialog_loading);
		messageView = (TextView) findViewById(R.id.ui_dialog_loading_text);
	}

	public void setMessage(String text) {
		messageView.setText(text);
	}

	public void setLoadingText(String text) {
		setMessage(text);
	}

	public void close() {
		dismiss();
	}
}
