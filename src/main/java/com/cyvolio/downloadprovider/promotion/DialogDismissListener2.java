/*
 * Second dismiss callback with the same behaviour: it is built from the dialog's host activity and
 * hands every dismiss straight to DialogDismissListener3.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;

final class DialogDismissListener2 extends DialogDismissListener3 {
    final PromotionDialog dialog;

    DialogDismissListener2(PromotionDialog promotionDialog) {
        super(promotionDialog.activity);
        this.dialog = promotionDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
