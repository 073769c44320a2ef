/*
 * Close-button handler that reports the action to ShareStatistics and then finishes the share
 * activity.
 */
package com.cyvolio.downloadprovider.share2;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
    final WeiboShareActivity activity;

    CloseButtonClickListener(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public final void onClick(View view) {
        ShareStatistics.getInstance(activity).reportAction();
        activity.finish();
    }
}
