/*
 * Adapts CloudFilterListener to the fragment by passing each new filter type to
 * CloudFragment.changeFilter, the same call the filter buttons make.
 */
package com.cyvolio.downloadprovider.frame.cloud;

@SuppressWarnings("synthetic-access")
final class CloudFilterChangeListener implements CloudFilterListener {
	final CloudFragment fragment;

	CloudFilterChangeListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onFilterChanged(CloudFilterType filterType) {
		CloudFragment.changeFilter(fragment, filterType);
	}
}
