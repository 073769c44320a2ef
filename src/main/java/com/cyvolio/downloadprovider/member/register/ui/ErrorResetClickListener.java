/*
 * On a password-row click, if the row shows the error background, clearError runs and the normal
 * line is restored. Focus then moves to the password field either way.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class ErrorResetClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	ErrorResetClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// getDrawable builds a new Drawable on each call, so the backgrounds are compared through
		// ConstantState rather than as objects.
		if (activity.passwordLine.getBackground().getConstantState()
				.equals(activity.getResources()
						.getDrawable(R.drawable.register_exception_bg)
						.getConstantState())) {
			RegisterActivity.clearError(activity);
			activity.passwordLine
					.setBackgroundResource(R.drawable.register_editbox_line_bg);
		}
		activity.passwordField.requestFocus();
	}
}
