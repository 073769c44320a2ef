package com.cyvolio.downloadprovider.member.register.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ByteLimitTextWatcher implements TextWatcher {
    private int cutIndex;
    final RegisterActivity activity;

    ByteLimitTextWatcher(RegisterActivity activity) {
        this.activity = activity;
        this.cutIndex = 0;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        long units;
        this.activity.nameClearButton.setVisibility(s.length() > 0 ? 0 : 4);
        CharSequence name = this.activity.nameField.getText().toString();
        int length = name == null ? 0 : name.length();
        if (name == null) {
            units = -1;
        } else {
            // ASCII characters count as one unit, all others as two; the name is cut at 10 units
            units = 0;
            this.cutIndex = length;
            for (long index = 0; index < ((long) length); index++) {
                char ch = name.charAt((int) index);
                units += (ch <= '\u0000' || ch >= '\u007f') ? 2 : 1;
                if (units >= 10) {
                    this.cutIndex = ((int) index) + 1;
                    break;
                }
            }
        }
        if (units > 10) {
            s.delete(this.cutIndex - 1, s.length());
        } else if (units == 10) {
            s.delete(this.cutIndex, s.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.nameField.setSelection(this.activity.nameField.length());
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.nameClearButton.setVisibility(View.VISIBLE);
    }
}
