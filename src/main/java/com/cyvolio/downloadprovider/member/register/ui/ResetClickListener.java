/*
 * Runs resetClick, then restores the send-code button label and empties the verification code
 * field and errorText.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class ResetClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ResetClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.resetClick();
        this.activity.sendCodeButton.setText(this.activity.getString(R.string.register_verifycode_phone_get_ns));
        this.activity.verifyCodeField.setText("");
        this.activity.errorText.setText("");
    }
}
