/*
 * Handles a click on the user-name field's clear button. It empties the field, focuses it and
 * opens the soft keyboard for it, in that order.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginClearUserClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearUserClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.userNameEdit.setText("");
        this.activity.userNameEdit.requestFocus();
        this.activity.showSoftInput(this.activity.userNameEdit);
    }
}
