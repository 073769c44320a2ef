/*
 * Handles the keyboard action key in the user-name field. It answers only EditorInfo's "next"
 * action (5) and the unspecified action (0) by moving focus to the password field.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != 5 && actionId != 0) {
            // Returning false leaves every other action to the default handling.
            return false;
        }
        this.activity.passwordEdit.requestFocus();
        // Returning true consumes the action, so the platform does not also move focus on its own.
        return true;
    }
}
