/*
 * Receives connection-state callbacks and turns a finished login attempt into screen updates on
 * the login activity. It stops the progress animation, sets the login state flags, moves focus to
 * the field at fault, shows the matching tip and finally re-enables the login button.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;

final class LoginCompletedListener implements ConnectionStateListener {
    final LoginActivity activity;

    LoginCompletedListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onConnectionStateChanged(int event, int code, boolean loggedIn) {
        // Only events 0 and 1 finish an attempt; every other event is ignored and leaves the
        // button state untouched.
        if (event == 0 || 1 == event) {
            this.activity.stopLoginAnimation();
            String tag = this.activity.logTag;
            new StringBuilder("login OnLoginCompleted : code===").append(code);
            // Result 0 means success, 2 a password error, 3 an account error, and any other code a
            // general or network failure.
            switch (code) {
                case 0:
                    // Success is the only branch that passes true as the second flag. The error
                    // tip is dismissed before the activity's success handling runs.
                    this.activity.setLoginState(false, true, false);
                    this.activity.dismissErrorTip();
                    this.activity.onLoginSuccess();
                    break;
                case 3:
                    this.activity.setLoginState(false, false, false);
                    this.activity.userNameEdit.requestFocus();
                    this.activity.showAccountNotExistTip();
                    break;
                case 2:
                    this.activity.setLoginState(false, false, false);
                    this.activity.passwordEdit.requestFocus();
                    this.activity.showAccountUnmatchPwdTip();
                    break;
                default:
                    // Only the general-failure branch sets the third flag. Unlike the other
                    // branches, it shows its hint before moving focus to the password field.
                    this.activity.setLoginState(false, false, true);
                    this.activity.showBadNetHint();
                    this.activity.passwordEdit.requestFocus();
                    break;
            }
            // Runs after every branch, so the login button is clickable again whatever the result
            // code was.
            this.activity.loginOkLayout.setEnabled(true);
        }
    }
}
