/*
 * Finds the edit bar's views once, in the constructor, under the given root, and stores them in
 * public fields. Several fields hold the same view under different names. An activity is searched
 * from its window's decor view.
 */
package com.cyvolio.downloadprovider.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The views of the edit (selection) title bar, layout common_editbar, found in an activity or a
 * view: cancel on the left, the selected count, select-all on the right. Screens call the same
 * view by several names; each name here points at that one view.
 */
public class EditBarView {
	/** The bar itself; the passed view when it holds no edit_titlebar. */
	public View barLayout, container, editLayout, titleView;
	public ImageView leftButton, cancelButton;
	public ImageView selectAllButton;
	public TextView titleText, selectedCountText;

	public EditBarView(Activity activity) {
		this(activity.getWindow().getDecorView());
	}

	public EditBarView(View root) {
		View bar = root.findViewById(R.id.edit_titlebar);
		// Falls back to the root itself when it holds no edit_titlebar, so these four fields are
		// never null for a non-null root. The button and text fields can still be null if their
		// ids are absent.
		barLayout = container = editLayout = titleView = bar != null ? bar : root;
		leftButton = cancelButton = (ImageView) root.findViewById(R.id.editbar_left);
		selectAllButton = (ImageView) root.findViewById(R.id.editbar_right);
		titleText = selectedCountText = (TextView) root.findViewById(R.id.editbar_title);
	}
}
