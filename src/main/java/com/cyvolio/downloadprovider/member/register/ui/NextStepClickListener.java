package com.cyvolio.downloadprovider.member.register.ui;

import android.view.View;

final class NextStepClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    NextStepClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // access$9900 runs with the clicked view before access$9300.
        RegisterActivity.access$9900(this.activity, v);
        RegisterActivity.access$9300(this.activity);
    }
}
