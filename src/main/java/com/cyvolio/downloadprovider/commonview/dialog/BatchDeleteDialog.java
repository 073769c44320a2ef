/*
 * Adds setMessage, setMax and setProgress. Each one forwards to the ProgressBarDialog setter for
 * the text line, the bar's maximum or the bar's current value.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;

/**
 * The progress of a batch delete, under the setter names the download list uses; see
 * ProgressBarDialog.
 */
public class BatchDeleteDialog extends ProgressBarDialog {

	public BatchDeleteDialog(Context context) {
		super(context);
	}

	public void setMessage(String text) {
		setMessageText(text);
	}

	public void setMax(int max) {
		setMaxProgress(max);
	}

	public void setProgress(int progress) {
		setCurrentProgress(progress);
	}
}
