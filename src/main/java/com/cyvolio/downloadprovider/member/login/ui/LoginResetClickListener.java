/*
 * Handles a reset click on the login form. It clears the input hints and empties the password
 * field when its content came from a placeholder or a saved credential, then focuses the password
 * field.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginResetClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginResetClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetInputHints();
        // The two flags are checked separately. Either one alone clears the text, and each flag is
        // cleared after its own check.
        if (this.activity.pwdPlaceholderShown) {
            this.activity.passwordEdit.setText("");
            this.activity.clearPwdPlaceholderShown();
        }
        if (this.activity.usingSavedCredential) {
            this.activity.passwordEdit.setText("");
            this.activity.clearUsingSavedCredential();
        }
        // Focus moves to the password field even when neither flag was set and the text was kept.
        this.activity.passwordEdit.requestFocus();
    }
}
