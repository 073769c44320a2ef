/*
 * A Dialog subclass that only passes the style resource to Dialog's constructor; each subclass
 * chooses its own style.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, shown in the given style (R.style.bt_dialog for the plain ones).
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int style) {
		super(context, style);
	}
}
