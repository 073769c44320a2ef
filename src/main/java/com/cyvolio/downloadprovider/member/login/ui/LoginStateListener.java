/*
 * Listens for changes to the logging-in flag and keeps the login button disabled for as long as an
 * attempt is running.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.login.FlagListener;

final class LoginStateListener implements FlagListener {
    final LoginActivity activity;

    LoginStateListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFlagChanged(boolean loggingIn) {
        String tag = this.activity.logTag;
        new StringBuilder("login OnLoginStateChanged : logging===").append(loggingIn);
        // Disabling the button during an attempt stops a second submit. LoginCompletedListener
        // enables it again when the attempt ends.
        this.activity.loginOkLayout.setEnabled(!loggingIn);
    }
}
