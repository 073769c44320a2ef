/*
 * Forwards both action callbacks to the feed view's static helpers, which show and dismiss its
 * loading dialog.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

/**
 * Shows the feed's loading dialog while a row action waits on the server.
 */
final class ItemListener implements AdapterListener {
	final ResourceDynGroupListView view;

	ItemListener(ResourceDynGroupListView view) {
		this.view = view;
	}

	@Override
	public final void onActionStarted() {
		ResourceDynGroupListView.showLoadingDialog(this.view);
	}

	@Override
	public final void onActionFinished() {
		ResourceDynGroupListView.dismissLoadingDialog(this.view);
	}
}
