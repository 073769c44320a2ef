package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * Account-row click: an error background is reset via clearError first; focus moves whether or
 * not it was marked.
 */
final class AccountFieldFocusClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    AccountFieldFocusClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.accountLine.getBackground().getConstantState().equals(this.activity.getResources().getDrawable(R.drawable.register_exception_bg).getConstantState())) {
            RegisterActivity.clearError(this.activity);
            this.activity.accountLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
        }
        this.activity.accountField.requestFocus();
    }
}
