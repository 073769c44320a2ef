/*
 * Handles a click on the next-step button. It closes the keyboard for the clicked view, then
 * leaves form validation and the account check to checkFormAndAccount.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class NextStepClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    NextStepClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // hideSoftInput runs with the clicked view before checkFormAndAccount.
        RegisterActivity.hideSoftInput(this.activity, v);
        RegisterActivity.checkFormAndAccount(this.activity);
    }
}
