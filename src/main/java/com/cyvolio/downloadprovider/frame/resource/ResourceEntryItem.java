/*
 * A reusable entry row that inflates its own layout and exposes setters for the icon, title and
 * subtitle, each returning the item so calls can be chained.
 */
package com.cyvolio.downloadprovider.frame.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

public class ResourceEntryItem extends FrameLayout {

	private ViewGroup root;
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView arrowView;

	/**
	 * There is no one-argument constructor, so the item is created from layout XML or with an
	 * explicit AttributeSet.
	 */
	public ResourceEntryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ResourceEntryItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflated with no parent, so layout_* attributes on the layout's root are dropped and
		// addView below gives it default FrameLayout parameters.
		root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.resource_entry_item_ly, null);
		iconView = (ImageView) root.findViewById(R.id.resource_entry_item_icon);
		titleView = (TextView) root.findViewById(R.id.resource_entry_item_title);
		subtitleView = (TextView) root.findViewById(R.id.resource_entry_item_title_sub);
		arrowView = (ImageView) root.findViewById(R.id.resource_entry_item_arrow);

		this.addView(root);
	}

	/**
	 * Resource ids go straight to the child views; the item keeps no state of its own.
	 */
	public final ResourceEntryItem setIconResource(int resId) {
		iconView.setImageResource(resId);
		return this;
	}

	public final ResourceEntryItem setTitle(int resId) {
		titleView.setText(resId);
		return this;
	}

	public final ResourceEntryItem setSubtitle(int resId) {
		subtitleView.setText(resId);
		return this;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}
}
