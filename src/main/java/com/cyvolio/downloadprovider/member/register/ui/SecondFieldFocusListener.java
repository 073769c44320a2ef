/*
 * When the account field gains focus, it shows the account clear button unless the trimmed text is
 * empty, and hides the name clear button. If the account row has the error background, matched by
 * ConstantState, it calls clearError and restores the normal line. Losing focus changes nothing.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class SecondFieldFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    SecondFieldFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Text made only of whitespace trims to empty, so the clear button stays hidden.
            if (!"".equals(activity.accountField.getText().toString().trim())) {
                activity.accountClearButton.setVisibility(View.VISIBLE);
            }
            if (activity.nameClearButton.getVisibility() == View.VISIBLE) {
                activity.nameClearButton.setVisibility(View.INVISIBLE);
            }
            if (activity.accountLine.getBackground().getConstantState().equals(activity.getResources().getDrawable(R.drawable.register_exception_bg).getConstantState())) {
                RegisterActivity.clearError(activity);
                activity.accountLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
            }
        }
    }
}
