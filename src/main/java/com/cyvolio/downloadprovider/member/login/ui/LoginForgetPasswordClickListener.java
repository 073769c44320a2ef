/*
 * Handles a click on the forgotten-password control. It opens a fixed password-recovery page
 * through the shared WebLauncher with the activity as context, then reports a statistics event.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class LoginForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetPasswordClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        WebLauncher.getInstance().openUrl(this.activity, "http://security.example/password_index.html?", true, BrowserPageInfo.unknow);
        // Runs only after the page open has been requested, so the event is recorded on every
        // click, whatever the browser does.
        StatReporter3.reportForgetPwdClick("click_forget_pwd");
    }
}
