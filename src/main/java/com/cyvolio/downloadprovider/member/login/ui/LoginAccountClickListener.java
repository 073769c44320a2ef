/*
 * Handles a click on the account area by clearing the login form's input hints and moving focus
 * into the user-name field.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginAccountClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginAccountClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetInputHints();
        this.activity.userNameEdit.requestFocus();
    }
}
