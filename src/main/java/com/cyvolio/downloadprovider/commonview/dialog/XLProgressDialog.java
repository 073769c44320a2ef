/*
 * LoadingDialog under another name, with the same layout and behaviour.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;

/**
 * The loading dialog of the task detail screen while a task is downloaded again; see LoadingDialog.
 */
public class XLProgressDialog extends LoadingDialog {

	public XLProgressDialog(Context context) {
		super(context);
	}
}
