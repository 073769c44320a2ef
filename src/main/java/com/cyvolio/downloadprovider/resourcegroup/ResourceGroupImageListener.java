/*
 * Receives the result of the banner image load and draws a non-null bitmap into the activity's
 * bannerPicView through setBannerBitmap. The view the loader passes in is ignored, and a null
 * bitmap leaves the banner as it was.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class ResourceGroupImageListener extends SimpleImageLoadingListener {
    final ResourceGroupActivity activity;
	
	ResourceGroupImageListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bmp) {
        if (null != bmp) {
        	ResourceGroupActivity.setBannerBitmap(bmp, activity.bannerPicView);
        }
    }
}
