/*
 * Holds the icon and title views of one third-party login row, plus the login activity it was made
 * for. UnionLoginAdapter stores it in the row's tag for reuse.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class UnionLoginViewHolder {
    public ImageView icon;
    public TextView name;
    final LoginActivity activity;

    UnionLoginViewHolder(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
