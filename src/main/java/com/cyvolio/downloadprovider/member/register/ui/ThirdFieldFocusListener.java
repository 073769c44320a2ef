package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * Password focus hides both other clear buttons and leaves the password clear button untouched.
 */
final class ThirdFieldFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    ThirdFieldFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.nameClearButton.getVisibility() == 0) {
                activity.nameClearButton.setVisibility(4);
            }
            if (activity.accountClearButton.getVisibility() == 0) {
                activity.accountClearButton.setVisibility(4);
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
