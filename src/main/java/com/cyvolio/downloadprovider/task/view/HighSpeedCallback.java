/*
 * Implemented by the host of AcceleratePanelView, which only ever passes true to
 * onHighSpeedChanged.
 */
package com.cyvolio.downloadprovider.task.view;

/**
 * The accelerate panel asks its host whether high speed is available and tells it the user's
 * choice.
 */
public interface HighSpeedCallback {
	void onHighSpeedChanged(boolean on);

	boolean isTaskHighSpeedAvailable(int taskId);
}
