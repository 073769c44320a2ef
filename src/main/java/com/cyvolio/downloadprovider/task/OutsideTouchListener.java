/*
 * Touch listener that closes the TaskDetailPanel more popup when a touch lands outside the view it
 * is attached to.
 */
package com.cyvolio.downloadprovider.task;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
	
	final private TaskDetailPanel host;
	
	OutsideTouchListener(final TaskDetailPanel host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		boolean consumed = false;
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// Coordinates are relative to the view, so 0 to width-1 is inside; a down event at x=-5,
		// or at y equal to the height, dismisses.
		if(event.getAction()==MotionEvent.ACTION_DOWN && (x<0 || x>=view.getWidth() || y<0 || y >= view.getHeight())){
			TaskDetailPanel.dismissMorePopup(this.host);
			consumed = true;
		} else if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
			TaskDetailPanel.dismissMorePopup(this.host);
			consumed = true;
		}
		return consumed;
	}	
}
