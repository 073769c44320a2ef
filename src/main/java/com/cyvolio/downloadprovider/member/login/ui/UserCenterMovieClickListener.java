/*
 * Handles a click in a user-center list row by calling
 * UserCenterDetailActivity.onCinemaCollectClick with the adapter's activity and this listener's
 * movie item.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.MovieItem;

final class UserCenterMovieClickListener implements View.OnClickListener {
    final UserCenterListAdapter adapter;
    /**
     * Captured at construction, so one listener instance belongs to exactly one movie item.
     */
    final MovieItem movieItem;

    UserCenterMovieClickListener(UserCenterListAdapter adapter, MovieItem movieItem) {
        this.adapter = adapter;
        this.movieItem = movieItem;
    }

    @Override
    public final void onClick(View view) {
        UserCenterDetailActivity.onCinemaCollectClick(this.adapter.activity, this.movieItem);
    }
}
