/*
 * Background job that scales the poster bitmap to the given size and posts the result to the
 * panel's handler as message -2005440938, where TaskDetailHandler shades it.
 */
package com.cyvolio.downloadprovider.task;

import android.graphics.Bitmap;

import com.cyvolio.downloadprovider.task.util.BitmapUtil;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.io.IOException;

final class PosterBitmapRunnable implements Runnable {
	
	final private TaskDetailPanel host;
	
	final private ImageResult posterInfo;
	final private int width;
	final private int height;
	
	PosterBitmapRunnable(final TaskDetailPanel host,final ImageResult posterInfo, final int width, final int height) {
		this.host = host;
		this.posterInfo = posterInfo;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final void run() {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.scaleBitmap(this.posterInfo.bitmap, this.width, this.height);
		} catch (final IOException e) {
		}
		this.host.handler.obtainMessage(-2005440938, bitmap).sendToTarget();
	}
}
