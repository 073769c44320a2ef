/*
 * Sends a click on the login screen's back control to the activity's own back handling, so it acts
 * exactly like the system back key.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

final class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
