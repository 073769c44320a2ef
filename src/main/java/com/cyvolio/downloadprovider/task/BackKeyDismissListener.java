/*
 * Dialog key filter for TaskDetailPanel that keeps the back and search keys from reaching the
 * dialog's own handling.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截返回键和搜索键
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final private TaskDetailPanel host;
	
	BackKeyDismissListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Both down and up events are consumed, since the action is not checked.
		return KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode;
	}
}
