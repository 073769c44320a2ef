/*
 * Opens the detail page of a tapped grid item; items without a detail URL are ignored. Before
 * opening, it flags the activity so onResume reloads on return, and it saves the item's id as the
 * last opened id. After opening, it hides the guide tips and reports the click.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendItem;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class GuessLikeItemClickListener implements AdapterView.OnItemClickListener {
    final GuessLikeActivity activity;

    GuessLikeItemClickListener(GuessLikeActivity guessLikeActivity) {
        this.activity = guessLikeActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RecommendItem itemAt = this.activity.adapter.getItemAt(position);
        if (itemAt == null || TextUtils.isEmpty(itemAt.detailUrl)) {
            return;
        }
        // Set before the page opens so that the following onResume sees it.
        this.activity.returnedFromDetail = true;
        GuessLikeActivity guessLikeActivity = this.activity;
        GuessLikeActivity.saveLastId(itemAt.id);
        WebLauncher.getInstance();
        WebLauncher.openUrl(this.activity, itemAt.detailUrl, this.activity.getString(R.string.entertainment_detail));
        if (this.activity.guideController != null) {
            this.activity.guideController.hideTips();
        }
        StatReporter3.reportTaskAction(3401, "guess_like_click", itemAt.id);
    }
}
