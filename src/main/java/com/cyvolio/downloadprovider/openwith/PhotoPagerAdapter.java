/*
 * Serves one ImageView per path in the activity's imagePaths. Each bitmap is decoded synchronously
 * inside getView, and success or failure is reported through the activity's galleryObserver.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The pictures of the photo browser, decoded at about screen size. */
final class PhotoPagerAdapter extends BaseAdapter {
	private final Context context;
	final PhotoBrowserActivity activity;

	PhotoPagerAdapter(Context context, PhotoBrowserActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imagePaths == null ? 0 : activity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = activity.imagePaths.get(position);
		// After this line, currentPath holds the path of the most recently built view.
		activity.currentPath = path;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while halving once more still leaves the width at least the screen
		// width. For example, a 4000-pixel picture on a 1080-pixel screen: 4000/2=2000 is at least
		// 1080, so the sample becomes 2; 4000/4=1000 is below 1080, so it stops and decodes at
		// 2000 wide. An unknown screen width of 0, or a failed bounds read (outWidth -1), keeps
		// the sample at 1.
		while (activity.screenWidth > 0 && options.outWidth / (sample * 2) >= activity.screenWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		view.setImageBitmap(bitmap);
		// Sends 1 when decoding returned null and 0 otherwise.
		activity.galleryObserver.sendEmptyMessage(bitmap == null ? 1 : 0);
		return view;
	}
}
