/*
 * A frame holding one full-size ImageView, clipped to a rounded outline with a 4 dp radius, plus
 * an optional text label in the top-left corner. The loader and options must be set from outside
 * before setImageUrl, which hands the URL to the loader. prepareLabel creates the label on demand;
 * the label setters do nothing until it exists.
 */
package com.cyvolio.downloadprovider.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A picture with rounded corners, loaded from a URL through the given image loader, with an
 * optional corner label drawn over it (made by prepareLabel).
 */
public class RoundImageView extends FrameLayout {
	private final ImageView imageView;
	private TextView labelView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 4 dp converted to pixels: at a density of 2.0 the corners get an 8 px radius.
		final float radius = 4 * getResources().getDisplayMetrics().density;
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// Reads the size when the outline is asked for, so the rounded rectangle follows
				// the view's current width and height.
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
		// Without this the outline only shapes the shadow; with it the children are clipped to the
		// rounded corners.
		setClipToOutline(true);
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setDisplayImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	/** Needs the image loader set first; without it the picture stays as it is. */
	public void setImageUrl(String url) {
		if (imageLoader != null) {
			imageLoader.displayImage(url, imageView, options);
		}
	}

	public void prepareLabel() {
		// A second call keeps the existing label instead of adding another view.
		if (labelView == null) {
			labelView = new TextView(getContext());
			labelView.setTextColor(Color.WHITE);
			labelView.setBackgroundColor(0xCCFF6600);
			labelView.setTextSize(10);
			addView(labelView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
	}

	public void setLabelText(String text) {
		if (labelView != null) {
			labelView.setText(text);
		}
	}

	public void setLabelVisibility(int visibility) {
		if (labelView != null) {
			labelView.setVisibility(visibility);
		}
	}

	/**
	 * Null until prepareLabel has run.
	 */
	public TextView getLabelView() {
		return labelView;
	}
}
