/*
 * LoadingDialog under another name; nothing is added.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;

/**
 * The loading dialog of the task detail screen; see LoadingDialog.
 */
public class XLWaitingDialog extends LoadingDialog {

	public XLWaitingDialog(Context context) {
		super(context);
	}
}
