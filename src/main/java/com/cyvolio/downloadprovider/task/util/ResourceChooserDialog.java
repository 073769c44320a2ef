/*
 * Full-size picture viewer. The caller runs initViews, then setImageUrls, then setCurrentIndex,
 * which shows that picture and its 1-based position, such as 2/5. Pictures come from ImageLoader2,
 * and whatever bitmap it returns at once is shown straight away. A bitmap delivered later through
 * the main-thread handler replaces it only if it belongs to the picture still on screen. Tapping
 * the picture steps forward.
 */
package com.cyvolio.downloadprovider.task.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageInfo;
import com.cyvolio.downloadprovider.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the task's clip pictures one at a time, large; a tap shows the next one.
 */
public class ResourceChooserDialog extends Dialog implements View.OnClickListener {
	private final List<String> urls = new ArrayList<String>();
	private int current;
	private ImageView imageView;
	private TextView indexText;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ImageInfo info = msg.obj instanceof ImageInfo ? (ImageInfo) msg.obj : null;
			// The url check drops a late answer for a picture the user has already tapped past.
			if (info != null && info.bitmap != null && current < urls.size() && urls.get(current).equals(info.url)) {
				imageView.setImageBitmap(info.bitmap);
			}
		}
	};

	public ResourceChooserDialog(Context context) {
		super(context, R.style.bt_dialog);
	}

	public void initViews() {
		setContentView(R.layout.task_detail_clip_dialog);
		imageView = (ImageView) findViewById(R.id.task_detail_clip_img);
		indexText = (TextView) findViewById(R.id.task_detail_clip_index);
		imageView.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public void setImageUrls(List<String> list) {
		urls.clear();
		urls.addAll(list);
	}

	public void setCurrentIndex(int index) {
		// Clamps the index into the list: with five urls, 9 becomes 4 and -3 becomes 0. With no
		// urls the index is 0 and nothing is shown.
		current = Math.max(0, Math.min(index, urls.size() - 1));
		showCurrent();
	}

	private void showCurrent() {
		if (urls.isEmpty()) {
			return;
		}
		indexText.setText((current + 1) + "/" + urls.size());
		ImageInfo info = ImageLoader2.getInstance().loadImage(urls.get(current), handler, "detail_clip_big", current);
		imageView.setImageBitmap(info.bitmap);
	}

	@Override
	public void onClick(View v) {
		if (!urls.isEmpty()) {
			// After the last picture it returns to the first: with 3 urls, 2 becomes 0.
			current = (current + 1) % urls.size();
			showCurrent();
		}
	}
}
