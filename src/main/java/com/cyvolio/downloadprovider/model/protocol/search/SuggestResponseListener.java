/*
 * Reports the outcome of a suggestion request to the task's handler: 563344 with the parsed data
 * on success, or 563345 on failure, each with the task's token as arg1. The task's status then
 * becomes 3 or 4.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class SuggestResponseListener implements ResponseCallback {
    final SearchHotWordTask task;

    SuggestResponseListener(SearchHotWordTask searchHotWordTask) {
        this.task = searchHotWordTask;
    }

    @Override
    public final void onResponse(int errorCode, Object data, Map<String, List<String>> map, HttpRequest httpRequest) {
        if (errorCode == 0) {
            // The token must be an Integer. With a null handler or token, no message is sent, but
            // the status is still set.
            if (!(this.task.handler == null || this.task.token == null)) {
                this.task.handler.obtainMessage(563344, ((Integer) this.task.token).intValue(), 0, data).sendToTarget();
            }
            this.task.setStatus(3);
            return;
        }
        if (!(this.task.handler == null || this.task.token == null)) {
            this.task.handler.obtainMessage(563345, ((Integer) this.task.token).intValue(), 0).sendToTarget();
        }
        this.task.setStatus(4);
    }
}
