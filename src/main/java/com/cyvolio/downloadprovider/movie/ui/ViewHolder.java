/*
 * Holds the subviews of one movie row, looked up once when the row is inflated and stored as the
 * view's tag, so later binds of a recycled row skip the findViewById calls.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
    public ImageView poster;
    public TextView title;
    public TextView date;
    public View markLayout;
    public TextView markSource;
    public TextView mark;
    public TextView wantSee;
    public View markLine;
    public View progress;
    public TextView operation;
    public View headView,headLine;
    /**
     * Set from the constructor; no code here reads it.
     */
    final MovieListAdapter adapter;
	
	public ViewHolder(MovieListAdapter movieListAdapter) {
		this.adapter = movieListAdapter;
	}
    
}
