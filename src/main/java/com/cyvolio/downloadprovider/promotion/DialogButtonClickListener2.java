/*
 * Same forwarding as DialogButtonClickListener: the view's tag must be a
 * DialogInterface.OnClickListener, which receives the promotion dialog and button index 0.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener2 implements View.OnClickListener {
    final PromotionDialog dialog;

    DialogButtonClickListener2(PromotionDialog promotionDialog) {
        this.dialog = promotionDialog;
    }

    @Override
    public final void onClick(View view) {
        ((DialogInterface.OnClickListener) view.getTag()).onClick(this.dialog, 0);
    }
}
