/*
 * Handles a click on the toggle control by asking the login activity to start registration.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginToggleClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginToggleClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startRegister();
    }
}
