/*
 * Handles a click on the password field's clear button. It empties the field, focuses it again and
 * opens the soft keyboard, so the user can retype at once.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginClearPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearPasswordClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.passwordEdit.setText("");
        // Focus has to come first, because the activity opens the keyboard for this same field on
        // the next line.
        this.activity.passwordEdit.requestFocus();
        this.activity.showSoftInput(this.activity.passwordEdit);
    }
}
