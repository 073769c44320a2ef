/*
 * Empties the account field and gives it focus again, so a new account can be typed straight away.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class ClearAccountClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ClearAccountClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.accountField.setText("");
        this.activity.accountField.requestFocus();
    }
}
