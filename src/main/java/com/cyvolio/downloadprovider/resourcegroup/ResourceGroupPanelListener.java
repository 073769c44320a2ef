/*
 * Bridges an adapter's action callbacks to ResourceGroupActivity. A starting action sets
 * isSearchPending and shows the loading indicator. A finished action clears the flag, drops
 * pendingSearch and hides the indicator.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.AdapterListener;

final class ResourceGroupPanelListener implements AdapterListener {
    final ResourceGroupActivity activity;

	ResourceGroupPanelListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onActionStarted() {
		activity.isSearchPending = true;
        activity.showLoading();
    }

    @Override
    public final void onActionFinished() {
    	// Finishing also drops pendingSearch. Opening sets only the flag and shows the panel.
    	activity.isSearchPending = false;
    	activity.pendingSearch = null;
        activity.hideLoading();
    }
}
