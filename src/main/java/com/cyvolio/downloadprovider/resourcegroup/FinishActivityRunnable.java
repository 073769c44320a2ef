/*
 * Finishes the given ResourceGroupActivity when run. It first asks ActivityUtils, using the
 * application context, whether an activity of that class is still running, and returns without
 * doing anything if not.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.Context;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.ActivityUtils;

final class FinishActivityRunnable implements Runnable {
    final ResourceGroupActivity activity;

    FinishActivityRunnable(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context appContext = BrothersApplication.getInstance().getApplicationContext();
        if (!ActivityUtils.isActivityRunning(appContext, ResourceGroupActivity.class)) return;
        activity.finish();
    }
}
