/*
 * Implemented by ItemListener, which shows and hides the feed's loading dialog around the action.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

/**
 * Told when a row action that waits on the server (resolve, then download or play) starts and
 * when it has finished.
 */
public interface AdapterListener {
	void onActionStarted();

	void onActionFinished();
}
