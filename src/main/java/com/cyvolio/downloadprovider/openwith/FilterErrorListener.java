/*
 * Passes a failed filter-list request to the manager's resultHandler as a message whose what is
 * the error code.
 */
package com.cyvolio.downloadprovider.openwith;

import com.cyvolio.downloadprovider.poster.net.ErrorCallback;

final class FilterErrorListener implements ErrorCallback {
    final AppFilterListManager manager;

    FilterErrorListener(AppFilterListManager appFilter) {
        this.manager = appFilter;
    }

    @Override
    public final void onError(int errorCode) {
        // When the manager has no handler, the error is dropped without notice.
        if (this.manager.resultHandler != null) {
            this.manager.resultHandler.obtainMessage(errorCode).sendToTarget();
        }
    }
}
