/*
 * Holds the looked-up views of one grid row of three films, so a recycled row skips findViewById;
 * each suffix 1, 2 and 3 groups one film cell's views.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.ExRatingBar;

/**
 * Caches the views of a three-film row; the star and score-content views exist only in the
 * starred layout.
 */
final class FilmGridViewHolder {
	View imageLayer1;
	View imageLayer2;
	View imageLayer3;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	TextView title1;
	TextView title2;
	TextView title3;
	TextView score1;
	TextView score2;
	TextView score3;
	/**
	 * Null in layouts without stars, so code using the star and score-content fields must check
	 * first.
	 */
	ExRatingBar scoreStar1;
	ExRatingBar scoreStar2;
	ExRatingBar scoreStar3;
	View scoreContent1;
	View scoreContent2;
	View scoreContent3;
}
