/*
 * Full-width popup that shows used and available storage as a progress bar and as text. It fills
 * these on construction and again each time updateStorageInfo is called.
 */
package com.cyvolio.downloadprovider.task.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileConfig;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

public final class StoragePopupWindow extends PopupWindow {

	private TextView storageText;
	private ProgressBar progressBar;
	private Context context;
	
	public StoragePopupWindow (Context context, View contentView) {
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.context = context;
		progressBar = (ProgressBar) contentView.findViewById(R.id.storage_progress);
		storageText = (TextView) contentView.findViewById(R.id.storage_num);
		// Must come after the two view lookups, since updateStorageInfo writes to both views.
		updateStorageInfo();

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.StoragePopupAnimation);
	}
	
	public boolean updateStorageInfo() {
		boolean ret = false;
		if (FileConfig.isStorageAvailable()) {
			long total = FileConfig.getTotalStorage();
			long available = FileConfig.getAvailableStorage();
			long used = total - available;
			// Percent of used space: total 200 and available 50 give used 150, and 150*100/200 =
			// 75. Multiplying before dividing keeps integer precision.
			int percent = (int) (used * 100 / total);
			progressBar.setProgress(percent);
			StringBuilder text = new StringBuilder();
			text.append(context.getString(R.string.storage_used)).
				append(FileSizeUtil.formatSizeWithPrecision(used, 2)).
				append("/").
				append(context.getString(R.string.storage_available)).
				append(FileSizeUtil.formatSizeWithPrecision(available, 2));
			storageText.setText(text.toString());
			ret = true;
		}
		
		// Returns false when storage is unavailable, and the views then keep their previous
		// contents.
		return ret;
	}
	
}
