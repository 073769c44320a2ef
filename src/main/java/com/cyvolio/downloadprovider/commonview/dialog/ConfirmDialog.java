/*
 * A second name for ConfirmDialog2, built with the same layout and style.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;

/**
 * The two-button question under the name most screens use; see ConfirmDialog2.
 */
public class ConfirmDialog extends ConfirmDialog2 {

	public ConfirmDialog(Context context) {
		super(context);
	}
}
