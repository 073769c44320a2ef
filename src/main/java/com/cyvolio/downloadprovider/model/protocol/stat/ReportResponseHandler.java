/*
 * Response callback for task statistics posts: it keeps the TaskStatReporter it was built for and
 * hands every success and failure straight to the ResponseCallback base behaviour, adding no
 * handling of its own.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import org.apache.http.Header;

import com.cyvolio.downloadprovider.http.ResponseCallback;

final class ReportResponseHandler extends ResponseCallback {
    final TaskStatReporter reporter;

    ReportResponseHandler(TaskStatReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, Object data, Object tag) {
        super.onSuccess(statusCode, headers, data, tag);
    }

    @Override
    public final void onFailure(Throwable error, Object tag) {
        super.onFailure(error, tag);
    }
}
