package com.cyvolio.downloadprovider.resourcegroup;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.AdapterListener;

final class ResourceGroupPanelListener implements AdapterListener {
    final ResourceGroupActivity activity;

	ResourceGroupPanelListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onPanelOpened() {
		activity.panelOpen = true;
        activity.showPanel();
    }

    @Override
    public final void onPanelClosed() {
    	// Closing also drops panelItem. Opening sets only the flag and shows the panel.
    	activity.panelOpen = false;
    	activity.panelItem = null;
        activity.hidePanel();
    }
}
