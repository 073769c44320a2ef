/*
 * Resets the verification code row to the normal line background and empties errorText. This
 * undoes the error marking that the submit listener and RegisterHandler apply to that row.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class ErrorClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ErrorClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.verifyCodeLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
        this.activity.errorText.setText("");
    }
}
