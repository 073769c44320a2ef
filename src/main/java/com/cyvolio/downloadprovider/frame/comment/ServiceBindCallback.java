/*
 * Holds the launch Intent until the DownloadService reports ready, then calls
 * CommentActivity.loadResource with it, so resource loading starts only after the service is
 * available.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.Intent;

import com.cyvolio.downloadprovider.service.DownloadCallback;
import com.cyvolio.downloadprovider.service.DownloadService;

final class ServiceBindCallback implements DownloadCallback {
    final Intent intent;
    final CommentActivity activity;

    ServiceBindCallback(CommentActivity commentActivity, Intent intent) {
        this.activity = commentActivity;
        this.intent = intent;
    }

    @Override
    public final void onServiceReady(DownloadService service) {
        CommentActivity.loadResource(this.activity, this.intent);
    }
}
