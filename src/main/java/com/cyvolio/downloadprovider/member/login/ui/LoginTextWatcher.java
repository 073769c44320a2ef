/*
 * Watches text changes in one login field and keeps that field's clear button and the form's hints
 * current. Each watcher is built with the clear button of the field it watches, and that button
 * also tells it which field it is on.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

final class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;
    /**
     * Compared by reference in onTextChanged. The password field's watcher must be built with the
     * activity's own clearPwdButton instance.
     */
    Button clearButton;

    LoginTextWatcher(LoginActivity loginActivity, Button button) {
        this.activity = loginActivity;
        this.clearButton = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The clear button shows only when the field
        // has text.
        this.clearButton.setVisibility(editable.length() > 0 ? 0 : 4);
        // Every edit clears the input hints, so an earlier error hint does not outlive the text
        // that caused it.
        this.activity.resetInputHints();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The platform calls onTextChanged before afterTextChanged for the same edit, so this
        // branch runs first.
        if (this.clearButton == this.activity.clearPwdButton) {
            this.activity.clearNameButton.setVisibility(View.INVISIBLE);
            // Any password edit clears both states that the reset listener checks. After that, a
            // reset click keeps what the user typed.
            this.activity.clearPwdPlaceholderShown();
            this.activity.clearUsingSavedCredential();
        }
    }
}
