/*
 * Click handler that opens the guess-like screen from the recommendation list through the
 * adapter's context, then reports an app-open stat with code "2005" and no label.
 */
package com.cyvolio.downloadprovider.plugins;

import android.content.Intent;
import android.view.View;

import com.cyvolio.downloadprovider.frame.entertainment.guess.GuessLikeActivity;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class GuessLikeClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;

    GuessLikeClickListener(RecommendAdapter recommendAdapter) {
        this.adapter = recommendAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.adapter.context, GuessLikeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that
        // is not an Activity, and the adapter's context may be any context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(intent);
        StatReporter3.reportAppOpen("2005", null);
    }
}
