/*
 * Keeps the user-name field's look in step with its focus, in the same way as the password focus
 * listener. It also hides the password clear button whenever this field gains focus.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class LoginUserFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginUserFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Stale error tips go away when the user returns to the field.
            this.activity.dismissErrorTip();
            // INVISIBLE, so the layout keeps its space. Only the focused field's
            // clear button may show.
            this.activity.clearPwdButton.setVisibility(View.INVISIBLE);
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the name clear button shows only when
            // there is text.
            this.activity.clearNameButton.setVisibility(this.activity.userNameEdit.length() > 0 ? 0 : 4);
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.login_user_hover);
            // Bounds must be set, because setCompoundDrawables draws a drawable only when its
            // bounds are set.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.activity.userNameEdit.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        // On blur the name clear button hides whatever the field holds, and the plain icon
        // replaces the highlighted one.
        this.activity.clearNameButton.setVisibility(View.INVISIBLE);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.login_user);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.activity.userNameEdit.setCompoundDrawables(drawable, null, null, null);
    }
}
