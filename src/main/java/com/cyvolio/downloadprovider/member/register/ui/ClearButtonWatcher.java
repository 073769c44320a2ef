/*
 * Shows passwordClearButton on every text change. afterTextChanged, which runs after
 * onTextChanged, then hides it when the edited text s is empty.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
    final RegisterActivity activity;

    ClearButtonWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button keeps its place in the
        // layout.
        this.activity.passwordClearButton.setVisibility(s.length() > 0 ? 0 : 4);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordClearButton.setVisibility(View.VISIBLE);
    }
}
