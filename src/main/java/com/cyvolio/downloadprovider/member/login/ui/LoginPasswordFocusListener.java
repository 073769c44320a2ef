/*
 * Keeps the password field's look in step with its focus. While the field has focus, its clear
 * button shows only when there is text, and the field carries a highlighted leading icon. On focus
 * loss, the button is hidden and the plain icon comes back.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Any stale error tip goes away as soon as the user returns to the field.
            this.activity.dismissErrorTip();
            // The values are View.VISIBLE (0) and View.INVISIBLE (4), so an empty field keeps the
            // button's space in the layout without showing it.
            this.activity.clearPwdButton.setVisibility(this.activity.passwordEdit.length() > 0 ? 0 : 4);
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.login_password_hover);
            // setCompoundDrawables draws a drawable only with bounds set, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.activity.passwordEdit.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        // The clear button hides on blur even when the field holds text.
        this.activity.clearPwdButton.setVisibility(View.INVISIBLE);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.login_password);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.activity.passwordEdit.setCompoundDrawables(drawable, null, null, null);
    }
}
