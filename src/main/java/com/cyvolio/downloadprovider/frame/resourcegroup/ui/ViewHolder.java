/*
 * Holds the child views of one res_dyn_group_info row, so ResourceDynGroupAdapter.getView can
 * rebind a recycled row without calling findViewById again. The adapter fills every view field
 * when it inflates a row and stores the holder as that view's tag.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.ExRatingBar;

final class ViewHolder {
	public ImageView actionDivider;
	public LinearLayout actionLayout;
	final ResourceDynGroupAdapter adapter;
	public TextView commentCountText;
	public RelativeLayout commentLayout;
	public TextView declareTimeText;
	public RelativeLayout downloadLayout;
	public TextView groupNameText;
	public View headView;
	public ImageView horizPoster;
	/**
	 * Poster frames are plain View fields because only their visibility is changed.
	 */
	public View horizPosterLayout;
	public LinearLayout itemLayout;
	public LinearLayout groupNameLayout;
	public RelativeLayout playLayout;
	public TextView resSizeText;
	public TextView descriptionText;
	public LinearLayout rateLayout;
	public ExRatingBar rateBar;
	public TextView rateText;
	public TextView tabText;
	public TextView titleText;
	public ImageView vertPoster;
	public View vertPosterLayout;

	private ViewHolder(ResourceDynGroupAdapter resouceDynGroupAdapter) {
		this.adapter = resouceDynGroupAdapter;
	}

	/**
	 * The byte is ignored; this constructor forwards to the private one and is the one getView
	 * calls with 0.
	 */
	ViewHolder(ResourceDynGroupAdapter resouceDynGroupAdapter, byte unused) {
		this(resouceDynGroupAdapter);
	}
}
