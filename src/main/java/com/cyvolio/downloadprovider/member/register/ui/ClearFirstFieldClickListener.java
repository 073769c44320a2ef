/*
 * Empties the name field and gives it focus again, ready for new input.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class ClearFirstFieldClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ClearFirstFieldClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.nameField.setText("");
        this.activity.nameField.requestFocus();
    }
}
