/*
 * Hosts a single MovieFragment, tagged "moviefragment", in the group list container of the movie
 * activity layout.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

public class MovieActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_activity_layout);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another would stack a duplicate on top.
        if (savedInstanceState != null) {
            return;
        }
        MovieFragment movieFragment = new MovieFragment();
        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
        transaction.add(R.id.group_list_container, movieFragment, "moviefragment");
        transaction.commitAllowingStateLoss();
        // Runs the add at once so the fragment is attached before onCreate returns rather than on
        // a later loop pass.
        this.mFragmentManager.executePendingTransactions();
    }
}
