/*
 * Handles the password field gaining focus. It hides the name and account clear buttons if they
 * are visible and undoes an error background on the password row. Unlike the name and account
 * focus listeners, it never shows a clear button itself, and losing focus changes nothing.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class ThirdFieldFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    ThirdFieldFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Checking visibility first only skips redundant calls, and both buttons end up
            // INVISIBLE either way.
            if (activity.nameClearButton.getVisibility() == View.VISIBLE) {
                activity.nameClearButton.setVisibility(View.INVISIBLE);
            }
            if (activity.accountClearButton.getVisibility() == View.VISIBLE) {
                activity.accountClearButton.setVisibility(View.INVISIBLE);
            }
            // If the password row carries the error background, clearError runs and the normal
            // line is restored.
            if (activity.passwordLine.getBackground().getConstantState().equals(activity.getResources().getDrawable(R.drawable.register_exception_bg).getConstantState())) {
                RegisterActivity.clearError(activity);
                activity.passwordLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
            }
        }
    }
}
