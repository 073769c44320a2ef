/*
 * On any editor action it hides the soft keyboard for that view. Returning false leaves the action
 * unconsumed, so the default editor handling still runs.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final RegisterActivity activity;

    EditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        RegisterActivity.hideSoftInput(this.activity, v);
        return false;
    }
}
