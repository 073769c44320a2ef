/*
 * Finds the activity's bottom bar and the action text inside it once, at construction, so the
 * activity's content view must already be set.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * @category 底部按钮的holder
 *
 */
public final class BottomActionHolder {
	
	public ViewGroup bottomBar;
	public TextView actionText;
	
	public BottomActionHolder(Activity activity) {
		bottomBar = (ViewGroup) activity.findViewById(R.id.bottom);
		actionText = (TextView) bottomBar.findViewById(R.id.acitonTv);
	}
}
