/*
 * When the name field gains focus, this shows its clear button if the text is not blank and hides
 * the account clear button. If the name row has the error background, it calls clearError and
 * restores the normal line. Losing focus changes nothing.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class FirstFieldFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    FirstFieldFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Whitespace-only text keeps the button hidden.
            if (!"".equals(activity.nameField.getText().toString().trim())) {
                activity.nameClearButton.setVisibility(View.VISIBLE);
            }
            // Only one clear button shows at a time, so the account one is hidden while the name
            // field has focus.
            if (activity.accountClearButton.getVisibility() == View.VISIBLE) {
                activity.accountClearButton.setVisibility(View.INVISIBLE);
            }
            // The backgrounds are compared by ConstantState, since getDrawable returns a new
            // object on each call.
            if (activity.nameLine.getBackground().getConstantState().equals(activity.getResources().getDrawable(R.drawable.register_exception_bg).getConstantState())) {
                RegisterActivity.clearError(activity);
                activity.nameLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
            }
        }
    }
}
