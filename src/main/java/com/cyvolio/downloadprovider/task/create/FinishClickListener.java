/*
 * Click listener that finishes the CreateUrlTask screen it holds, which closes that screen.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CreateUrlTask task;

    FinishClickListener(CreateUrlTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        this.task.finish();
    }
}
