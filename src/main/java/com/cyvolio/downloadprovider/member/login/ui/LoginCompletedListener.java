package com.cyvolio.downloadprovider.member.login.ui;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;

/**
 * Applies the login result to the form for connection states 0 and 1 only.
 */
final class LoginCompletedListener implements ConnectionStateListener {
    final LoginActivity activity;

    LoginCompletedListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onConnectionStateChanged(int i, int i2, boolean z) {
        if (i == 0 || 1 == i) {
            LoginActivity.onLoginFinished(this.activity);
            String tag = this.activity.tag;
            new StringBuilder("login OnLoginCompleted : code===").append(i2);
            // Result 0 means success, 2 an account error, 3 a password error, and any other code a
            // general or network failure.
            switch (i2) {
                case 0:
                    this.activity.setLoginState(false, true, false);
                    this.activity.dismissErrorTip();
                    this.activity.onLoginSuccess();
                    break;
                case 2:
                    this.activity.setLoginState(false, false, false);
                    // Focus goes to the field the error is about, so the user can correct it.
                    this.activity.userNameEdit.requestFocus();
                    LoginActivity.showAccountError(this.activity);
                    break;
                case 3:
                    this.activity.setLoginState(false, false, false);
                    this.activity.passwordEdit.requestFocus();
                    LoginActivity.showPasswordError(this.activity);
                    break;
                default:
                    // Only the failure branch passes true as the third login-state flag.
                    this.activity.setLoginState(false, false, true);
                    this.activity.showBadNetHint();
                    this.activity.passwordEdit.requestFocus();
                    LoginActivity.showLoginError(this.activity);
                    break;
            }
            // The login button is re-enabled in every handled result.
            this.activity.loginButton.setEnabled(true);
        }
    }
}
