/*
 * Opens HelpActivity on a help page bundled in the app's assets, using the create-task screen as
 * the starting context.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;

import com.cyvolio.downloadprovider.frame.settings.HelpActivity;

final class HelpClickListener implements View.OnClickListener {
    final CreateUrlTask task;

    HelpClickListener(CreateUrlTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        HelpActivity.start(this.task, "file:///android_asset/help/code.html");
    }
}
