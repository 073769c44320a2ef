/*
 * Validates the SMS verification code before the final registration call. It checks, in this
 * order, the network, an empty code and then the six-digit format. Only a code of exactly six
 * ASCII digits reaches registerManager.register, together with the trimmed account, password and
 * name. Any other code marks and focuses the code row and shows an error text.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.os.Handler;
import android.view.View;

import com.cyvolio.downloadprovider.member.register.service.RegisterManager;
import com.cyvolio.downloadprovider.pad.R;

final class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String account = this.activity.accountField.getText().toString().trim();
        String name = this.activity.nameField.getText().toString().trim();
        String password = this.activity.passwordField.getText().toString().trim();
        // The code is not trimmed, so "123456 " with a trailing space fails the format check.
        String verifyCode = this.activity.verifyCodeField.getText().toString();
        // Without a network only errorText changes: the keyboard stays open and no row is marked.
        if (!this.activity.isNetworkAvailable()) {
            this.activity.errorText.setText(R.string.register_error_network);
        } else if (verifyCode.equals("")) {
            RegisterActivity.hideSoftInput(this.activity, v);
            this.activity.verifyCodeField.requestFocus();
            this.activity.verifyCodeLine.setBackgroundResource(R.drawable.register_exception_bg);
            this.activity.errorText.setText(R.string.register_error_msg_input_phone_verify);
        } else if (verifyCode.matches("^[0-9]{6}$")) {
            RegisterActivity.hideSoftInput(this.activity, v);
            RegisterActivity.showProgress(this.activity, R.string.register_msg_ing_waiting);
            RegisterManager registerManager = this.activity.registerManager;
            Handler handler = this.activity.handler;
            registerManager.register(account, password, name, verifyCode);
        } else {
            RegisterActivity.hideSoftInput(this.activity, v);
            this.activity.verifyCodeField.requestFocus();
            this.activity.verifyCodeLine.setBackgroundResource(R.drawable.register_exception_bg);
            this.activity.errorText.setText(R.string.register_error_msg_verify_slip);
        }
    }
}
