/*
 * View key listener that closes the TaskDetailPanel's more popup when the back key is released.
 */
package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	
	final private TaskDetailPanel host;
	
	BackKeyListener(final TaskDetailPanel host) {
		this.host = host;
	}

	public final boolean onKey(final View view,final int keyCode,final KeyEvent event) { 
		boolean consumed = false; 
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Only ACTION_UP dismisses and consumes; the matching down event returns false and
			// passes on to other handlers.
			if(event.getAction()==KeyEvent.ACTION_UP){
				TaskDetailPanel.dismissMorePopup(this.host);
				consumed = true; 
			} 
		} 
		return consumed; 
	} 
}
