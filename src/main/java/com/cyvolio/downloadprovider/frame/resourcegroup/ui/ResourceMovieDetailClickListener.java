/*
 * Click handler for a type 0 row in ResourceDynGroupAdapter: it opens the resource's detailUrl
 * through WebLauncher with a fixed title and logs a "resource_click" stat.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class ResourceMovieDetailClickListener implements View.OnClickListener {
	final ResourceDynGroupAdapter adapter;
	final RecommendedResource resource;

	ResourceMovieDetailClickListener(ResourceDynGroupAdapter resourceDynGroupAdapter, RecommendedResource resource) {
		this.adapter = resourceDynGroupAdapter;
		this.resource = resource;
	}

	@Override
    public final void onClick(View v) {
		WebLauncher.init();
		WebLauncher.launch(this.adapter.context, this.resource.detailUrl, "资源详情");
		// The group fields of the stat are -1L and an empty name, as in the other recommendation
		// listeners.
		StatReporter3.reportGroupResource("resource_click", String.valueOf(this.resource.id), -1L, "", this.resource.title);
	}
}
