/*
 * Caches one hot group row's child views and the GroupInfo it shows. HotGroupAdapter stores it as
 * the row's tag so that recycled rows skip the view lookups.
 */
package com.cyvolio.downloadprovider.frame.square.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;

final class ViewHolder {

	final SquareView squareView;
	
	ViewHolder(SquareView squareView) {
		this.squareView = squareView;
	}
	
	View itemView;
	ImageView image;
	TextView name;
	TextView resourceNum;
	TextView intro;
	
	/**
	 * 该view所显示的Group信息
	 */
	GroupInfo group;
	
	View divider;
}
