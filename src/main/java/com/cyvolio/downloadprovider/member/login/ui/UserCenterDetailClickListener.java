/*
 * Handles a click on one user-center list row by calling UserCenterDetailActivity.openCinema with
 * the adapter's activity and the movie item fixed at construction.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.MovieItem;

final class UserCenterDetailClickListener implements View.OnClickListener {
    final UserCenterListAdapter adapter;
    /**
     * Each row needs its own listener instance, because the item is captured when the listener is
     * built.
     */
    final MovieItem movieItem;

    UserCenterDetailClickListener(UserCenterListAdapter adapter, MovieItem movieItem) {
        this.adapter = adapter;
        this.movieItem = movieItem;
    }

    @Override
    public final void onClick(View view) {
        UserCenterDetailActivity.openCinema(this.adapter.activity, this.movieItem);
    }
}
