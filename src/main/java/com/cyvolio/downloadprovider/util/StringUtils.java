/*
 * Formats yyyyMMdd dates and builds the app's common dialogs. Each dialog factory sets up its
 * dialog and returns it without showing it, so the caller must call show().
 */
package com.cyvolio.downloadprovider.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.pad.R;

public final class StringUtils {

	/**
	 * A yyyyMMdd date (more characters after the day are ignored) as yyyy, MM and dd joined by
	 * the separator: "20240131" with "-" gives "2024-01-31". "--" when there is no such date.
	 */
	public static String formatDate(String date, String separator) {
		// Only the first eight characters are tested, and only for being digits. So "20241340"
		// still becomes "2024-13-40", while "2024-01-31" gives "--".
		if (date == null || date.length() < 8 || !date.substring(0, 8).matches("\\d{8}")) {
			return "--";
		}
		return date.substring(0, 4) + separator + date.substring(4, 6) + separator + date.substring(6, 8);
	}

	public static InfoDialog createInfoDialog(Activity activity, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		InfoDialog dialog = new InfoDialog(activity);
		dialog.setContent(message);
		dialog.setButtonText(buttonText);
		dialog.setOnButtonClickListener(listener);
		return dialog;
	}

	/**
	 * Confirm runs confirmListener; the other button runs cancelListener and is named by
	 * cancelTextId (0 keeps the dialog's own word).
	 */
	public static ConfirmDialog createConfirmDialog(Activity activity, String message, int cancelTextId,
			DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setContent(message);
		// An id of zero stands for no resource, so getString is skipped and ConfirmDialog keeps
		// its own cancel text.
		if (cancelTextId != 0) {
			dialog.setCancelText(activity.getString(cancelTextId));
		}
		dialog.setConfirmListener(confirmListener);
		dialog.setCancelListener(cancelListener);
		return dialog;
	}

	public static ProgressDialog createLoadingDialog(Activity activity) {
		// Indeterminate, because the loading it shows has no known length.
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		// The message comes from the ui_loading string resource, resolved against the given
		// activity.
		dialog.setMessage(activity.getString(R.string.ui_loading));
		return dialog;
	}
}
