/*
 * Handles the keyboard action key in the password field. EditorInfo's "done" action (6) and the
 * unspecified action (0) submit the login, and every other action is passed on.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginSubmitEditorListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginSubmitEditorListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != 6 && actionId != 0) {
            return false;
        }
        this.activity.doLogin();
        // Returning true consumes the action, so the platform's default "done" handling does not
        // also run.
        return true;
    }
}
