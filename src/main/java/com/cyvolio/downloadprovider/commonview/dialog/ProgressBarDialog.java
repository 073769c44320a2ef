/*
 * Shows the ui_dialog_progress layout: a title, a text line and a ProgressBar. The title setter
 * overrides Dialog.setTitle so the text goes to this layout's own title view. Callers set the
 * maximum first and then move the current value toward it as work is done.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * A title, a line of text and a bar showing how far a long operation has come.
 */
public class ProgressBarDialog extends BaseDialog {
	private final TextView titleView;
	private final TextView messageView;
	private final ProgressBar progressBar;

	public ProgressBarDialog(Context context) {
		super(context, R.style.bt_dialog);
		setContentView(R.layout.ui_dialog_progress);
		titleView = (TextView) findViewById(R.id.ui_dialog_title);
		messageView = (TextView) findViewById(R.id.ui_dialog_content);
		progressBar = (ProgressBar) findViewById(R.id.ui_dialog_progress);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's title view instead of the window title that Dialog would normally
		// use.
		titleView.setText(title);
	}

	public void setMessageText(String text) {
		messageView.setText(text);
	}

	public void setMaxProgress(int max) {
		// Set this before progress values; for example, a maximum of 20 and a progress of 5 fills
		// a quarter of the bar.
		progressBar.setMax(max);
	}

	public void setCurrentProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
