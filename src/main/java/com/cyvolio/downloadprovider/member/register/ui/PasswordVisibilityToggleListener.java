/*
 * Switches the password field between masked and plain text, and the toggle image itself stores
 * the current state. While the image is the disappear icon, a click shows the appear icon and
 * plain text. With any other icon, a click returns to the disappear icon and masking.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

final class PasswordVisibilityToggleListener implements View.OnClickListener {
    final RegisterActivity activity;

    PasswordVisibilityToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.passwordToggleImage.getDrawable().getConstantState().equals(this.activity.getResources().getDrawable(R.drawable.register_secret_disappear).getConstantState())) {
            this.activity.passwordToggleImage.setImageResource(R.drawable.register_secret_appear);
            this.activity.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.passwordToggleImage.setImageResource(R.drawable.register_secret_disappear);
            this.activity.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The same "click" event is reported whichever way the toggle goes.
        StatReporter3.reportClickEvent("click");
        // After the transformation swap, the cursor is put at the end of the text so typing
        // carries on after the last character.
        this.activity.passwordField.setSelection(this.activity.passwordField.getText().length());
    }
}
