/*
 * Resets the name row's error marking before handing focus to the name field.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * Name-row click: clears an error background through clearError, then always focuses the name
 * field.
 */
final class FirstFieldFocusClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    FirstFieldFocusClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The match uses ConstantState, because each getDrawable call returns a fresh Drawable. A
        // row with any other background skips the reset and keeps its current line.
        if (this.activity.nameLine.getBackground().getConstantState().equals(this.activity.getResources().getDrawable(R.drawable.register_exception_bg).getConstantState())) {
            RegisterActivity.clearError(this.activity);
            this.activity.nameLine.setBackgroundResource(R.drawable.register_editbox_line_bg);
        }
        // Focus is requested in both cases, after any reset has been done.
        this.activity.nameField.requestFocus();
    }
}
