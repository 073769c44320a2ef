package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A notice with one button (the confirm button of ConfirmDialog2; the cancel button is hidden).
 */
public class InfoDialog extends ConfirmDialog2 {

	public InfoDialog(Context context) {
		super(context);
		// GONE removes the button from the layout, so only confirm is left and onClick never sees
		// a left click.
		leftButton.setVisibility(View.GONE);
	}

	public void setButtonText(String text) {
		setRightButtonText(text);
	}

	public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		setRightButtonListener(listener);
	}
}
