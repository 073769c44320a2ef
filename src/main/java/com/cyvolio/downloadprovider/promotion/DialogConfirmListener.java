/*
 * Dialog confirm callback that calls requestOrLogin(true, host activity) on the promotion manager
 * singleton. It ignores the index of the clicked button.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final PromotionDialog dialog;

    DialogConfirmListener(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PromotionManager3.getInstance().requestOrLogin(true, this.dialog.activity);
    }
}
