/*
 * Keeps the remaining-character counter in numberView and the helper's content matched to
 * inputEdit after every edit; text over 140 characters gives a negative count, e.g. 150 characters
 * show -10. Only afterTextChanged does any work.
 */
package com.cyvolio.downloadprovider.share2;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
    final WeiboShareActivity activity;

    ShareTextWatcher(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Shows how many of the 140 allowed characters are left
        activity.numberView.setText(String.valueOf(140 - activity.inputEdit.getText().toString().length()));
        String text = activity.inputEdit.getText().toString();
        // While shareHelper is null, only the counter is updated.
        if (activity.shareHelper != null) {
            activity.shareHelper.content = text;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
