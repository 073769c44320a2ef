/*
 * Handles a click on the login control by starting a login through the activity, then reporting a
 * statistics event.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class LoginStatsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginStatsClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.doLogin();
        // This report follows doLogin, so it is sent even if the activity refuses to start the
        // attempt.
        StatReporter3.reportZjClick();
    }
}
