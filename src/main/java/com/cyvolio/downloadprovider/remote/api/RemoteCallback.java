/*
 * Receives each finished request of a RemoteApi and reduces the transport status, parser status
 * and result code to a pass/fail flag and a code. It posts a ResponseMessage to the api's handler,
 * then sets the api's state.
 */
package com.cyvolio.downloadprovider.remote.api;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class RemoteCallback implements ResponseCallback {
    final RemoteApi api;

    RemoteCallback(RemoteApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(int status, Object body, Map<String, List<String>> headers, HttpRequest request) {
        // The flag starts at 1 (failed) and becomes 0 only when the transport status, parser
        // status and result code are all 0.
        int requestStatus = 1;
        int requestCode = 0;
        int state;

        RemoteResponseParser responseParser = (RemoteResponseParser) request.parser;
        if (status == 0) {
            state = 3;
            if (responseParser.getStatus() == 0) {
                requestCode = responseParser.getResultCode();
                requestStatus = requestCode == 0 ? 0 : 1;
            } else {
                requestCode = responseParser.getResultCode();
            }
        } else {
            // On transport failure the code is 10000 and the state is 4, and the received body is
            // replaced by the empty result for the parser's action.
            state = 4;
            requestCode = 10000;
            RemoteApi api = this.api;
            body = RemoteApi.createFailureBody(responseParser.getAction(), responseParser);
        }

        // request.tag must be the MessageTag given to RemoteApi, or reading tag.what throws.
        MessageTag tag = (MessageTag) request.tag;
        ResponseMessage responseMessage = new ResponseMessage(tag, body);

        RemoteApi.sendMessage(this.api, tag.what, requestStatus,
                requestCode, responseMessage);

        this.api.setState(state);
        String logTag = RemoteApi.TAG;
        StringBuilder sb = new StringBuilder("remote oncomplete,");
        sb.append("ret status:").append(requestStatus);
        sb.append(" ret err:").append(requestCode);
    }
}
