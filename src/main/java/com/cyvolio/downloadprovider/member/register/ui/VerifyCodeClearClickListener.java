/*
 * Empties the verification code field and gives it focus again for a new entry.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class VerifyCodeClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    VerifyCodeClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.verifyCodeField.setText("");
        this.activity.verifyCodeField.requestFocus();
    }
}
