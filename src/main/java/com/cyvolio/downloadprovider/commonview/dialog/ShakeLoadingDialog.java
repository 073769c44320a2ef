/*
 * LoadingDialog under another name, with the same layout and behaviour.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;

/**
 * The loading dialog shown while a shake fetches new picks; see LoadingDialog.
 */
public class ShakeLoadingDialog extends LoadingDialog {

	public ShakeLoadingDialog(Context context) {
		super(context);
	}
}
