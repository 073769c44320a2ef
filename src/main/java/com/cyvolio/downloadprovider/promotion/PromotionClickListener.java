/*
 * Click handler that sends every click on its view to the owning promotion list activity's back
 * handling.
 */
package com.cyvolio.downloadprovider.promotion;

import android.view.View;

final class PromotionClickListener implements View.OnClickListener {

    final PromotionListActivity activity;

    PromotionClickListener(PromotionListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleBack();
    }
}
