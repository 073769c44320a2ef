/*
 * Item-move callback that resizes both background images of the panel to the new height reported
 * by the moved view.
 */
package com.cyvolio.downloadprovider.task;

import android.view.ViewGroup;

import com.cyvolio.downloadprovider.task.view.OnItemMovedListener;

final class ViewHeightCallbackImpl implements OnItemMovedListener {
	
	final private TaskDetailPanel host;
	
	ViewHeightCallbackImpl(final TaskDetailPanel host) {
		this.host = host;
	}
	@Override
	public final void onItemMoved(final int initHeight, final int newHeight) {
		// Equal heights skip the layout change; moving from 400 to 520 sets both images to 520,
		// keeping front and behind layers aligned.
		if (initHeight != newHeight) {
			ViewGroup.LayoutParams ilp = this.host.bgBehindImage.getLayoutParams();
			ilp.height = newHeight;
			this.host.bgBehindImage.setLayoutParams(ilp);
			
			ViewGroup.LayoutParams dLp = this.host.bgFrontImage.getLayoutParams();
			dLp.height = newHeight;
			this.host.bgFrontImage.setLayoutParams(dLp);
		}
	}
}
