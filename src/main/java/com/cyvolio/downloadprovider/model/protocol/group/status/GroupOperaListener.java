/*
 * Response callback that records the outcome on its GroupOperaTask, setting status 3 when
 * errorCode is 0 and 4 otherwise. It then posts message 3105 to the task's handler with errorCode
 * as arg1 and the response data as obj.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class GroupOperaListener implements ResponseCallback {
    final GroupOperaTask task;

    public GroupOperaListener(GroupOperaTask groupOperaTask) {
        this.task = groupOperaTask;
    }

    @Override
    public final void onResponse(int errorCode, Object data, Map<String, List<String>> map, HttpRequest httpRequest) {
        if (errorCode == 0) {
            this.task.setStatus(3);
        } else {
            this.task.setStatus(4);
        }
        // The status is set before the message is sent, so the receiver reads the final status;
        // the handler is not null-checked here.
        this.task.handler.obtainMessage(3105, errorCode, -1, data).sendToTarget();
    }
}
