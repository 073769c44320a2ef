/*
 * Requests a new SMS code for the trimmed account, but only when the network is available;
 * otherwise only errorText changes.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class SendCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    SendCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.isNetworkAvailable()) {
            this.activity.errorText.setText(R.string.register_error_network);
            return;
        }
        // Before the request, the old code is cleared, the progress is shown, and the button is
        // disabled so it cannot be pressed twice while waiting.
        this.activity.verifyCodeField.setText("");
        RegisterActivity.showProgress(this.activity, R.string.register_msg_sending_sms_waiting);
        this.activity.sendCodeButton.setEnabled(false);
        // The colour is ARGB: white with alpha 0x4c, which is 76 of 255, giving dimmed text.
        this.activity.sendCodeButton.setTextColor(0x4cffffff);
        this.activity.registerManager.sendSmsCode(this.activity.accountField.getText().toString().trim());
    }
}
