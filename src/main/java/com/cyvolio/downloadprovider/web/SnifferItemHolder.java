/*
 * Caches the views of one sniffer list row, so getView can reuse a recycled row stored as its tag
 * without repeating the findViewById lookups; the adapter fills all ten view fields at inflation.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SnifferItemHolder {
	public Button downloadButton;
	public TextView nameView;
	public TextView sizeView;
	public TextView info1View;
	public TextView info2View;
	public View detailsView;
	public RelativeLayout wholeLayout;
	public ImageView iconView;
	public TextView timesView;
	public ImageView arrowView;
	final SniffPanel owner;
	
	private SnifferItemHolder(SniffPanel panel) {
		owner = panel;
	}

	SnifferItemHolder(SniffPanel panel, byte unused) {
		this(panel);
	}
}
