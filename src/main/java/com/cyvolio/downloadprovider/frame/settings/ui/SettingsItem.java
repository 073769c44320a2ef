/*
 * A custom row view: the constructors inflate settings_item into this LinearLayout and keep its
 * icon, title and content views, which the setters then change directly.
 */
package com.cyvolio.downloadprovider.frame.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * One row of a settings list: an icon, the title and a content text on the right.
 */
public class SettingsItem extends LinearLayout {

	private final ImageView iconView;
	private final TextView titleView;
	private final TextView contentView;

	public SettingsItem(Context context) {
		this(context, null);
	}

	public SettingsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this row, so findViewById on this
		// row finds them.
		LayoutInflater.from(context).inflate(R.layout.settings_item, this, true);
		iconView = (ImageView) findViewById(R.id.settings_item_icon);
		titleView = (TextView) findViewById(R.id.settings_item_title);
		contentView = (TextView) findViewById(R.id.settings_item_content);
	}

	/** The row's views are bound when it is made; nothing is left to set up. */
	public void init() {
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setContent(CharSequence text) {
		contentView.setText(text);
	}

	public void setContentWidth(int width) {
		// Changes the content view's existing params in place. Inflation gave the view its params,
		// and setLayoutParams asks for a new layout.
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		lp.width = width;
		contentView.setLayoutParams(lp);
	}

	public void setIconVisibility(int visibility) {
		iconView.setVisibility(visibility);
	}
}
