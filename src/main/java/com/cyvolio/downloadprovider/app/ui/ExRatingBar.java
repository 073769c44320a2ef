/*
 * Indicator-only small rating bar fixed at five whole stars. setStarCount sets the rating, so 3
 * lights three stars.
 */
package com.cyvolio.downloadprovider.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A small five-star score that only shows; setStarCount lights that many stars.
 */
public class ExRatingBar extends RatingBar {

	public ExRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
		setIsIndicator(true);
		setNumStars(5);
		// A step of 1 keeps ratings to whole stars.
		setStepSize(1.0f);
	}

	public void setStarCount(int count) {
		setRating(count);
	}
}
