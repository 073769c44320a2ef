/*
 * Classifies the account text on each edit and keeps the account clear button in step with it.
 * onTextChanged sets activity.accountType to 1 for an email-like value, 2 for an eleven-digit
 * number starting with 1, and 0 otherwise. afterTextChanged runs last and hides the button when
 * the text is empty.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountInputWatcher implements TextWatcher {
    final RegisterActivity activity;

    AccountInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.accountClearButton.setVisibility(s.length() > 0 ? 0 : 4);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        new StringBuilder("onTextChanged--").append(s).append("start : ").append(start).append("before :").append(before).append("count : ").append(count);
        String account = this.activity.accountField.getText().toString();
        if (account.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")) {
            this.activity.accountType = 1;
            if (!this.activity.accountTypeLocked) {
                this.activity.accountTypeLocked = true;
            }
        } else if (account.matches("^1[0-9]{10}$")) {
            this.activity.accountType = 2;
            // Only the email branch sets accountTypeLocked; every other result clears it.
            this.activity.accountTypeLocked = false;
        } else {
            this.activity.accountType = 0;
            this.activity.accountTypeLocked = false;
        }
        // The button is always made visible here, and afterTextChanged then hides it again for
        // empty text.
        this.activity.accountClearButton.setVisibility(View.VISIBLE);
    }
}
