package com.cyvolio.downloadprovider.member.register.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ByteLimitTextWatcher implements TextWatcher {
    private int cutIndex;
    final RegisterActivity activity;

    ByteLimitTextWatcher(RegisterActivity activity) {
        this.activity = activity;
        this.cutIndex = 0;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        long j;
        this.activity.nameClearButton.setVisibility(s.length() > 0 ? 0 : 4);
        CharSequence obj = this.activity.nameField.getText().toString();
        int length = obj == null ? 0 : obj.length();
        if (obj == null) {
            j = -1;
        } else {
            // ASCII characters count as one unit, all others as two; the name is cut at 10 units
            j = 0;
            this.cutIndex = length;
            for (long j2 = 0; j2 < ((long) length); j2++) {
                char charAt = obj.charAt((int) j2);
                j += (charAt <= '\u0000' || charAt >= '\u007f') ? 2 : 1;
                if (j >= 10) {
                    this.cutIndex = ((int) j2) + 1;
                    break;
                }
            }
        }
        if (j > 10) {
            s.delete(this.cutIndex - 1, s.length());
        } else if (j == 10) {
            s.delete(this.cutIndex, s.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.nameField.setSelection(this.activity.nameField.length());
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.nameClearButton.setVisibility(0);
    }
}
