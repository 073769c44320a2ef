/*
 * Parses the response body with the supplied ResponseParser before dispatch and delivers the
 * response and result to onParsed. deliverResponse packs them as Object[]{response, result} under
 * what 0, and dispatchMessage unpacks that array. All other codes fall through to
 * MessageDispatcher.
 */
package com.cyvolio.downloadprovider.request.handler;

import android.os.Message;

import com.cyvolio.downloadprovider.net.HttpResponse2;
import com.cyvolio.downloadprovider.request.parser.ResponseParser;

public class ParsedResponseHandler extends MessageDispatcher {

    private ResponseParser parser;

    public ParsedResponseHandler(ResponseParser responseParser) {
        this.parser = responseParser;
    }

    @Override
    protected final void dispatchMessage(Message message) {
        switch (message.what) {
            case 0:
                Object[] parsed = (Object[]) message.obj;
                onParsed((HttpResponse2) parsed[0], parsed[1]);
                break;
            default:
                super.dispatchMessage(message);
                break;
        }
    }

    // Raw responses are not forwarded; parsed results go through deliverResponse.
    @Override
    public final void postResponse(HttpResponse2 response) {
    }

    public void onParsed(HttpResponse2 response, Object resultObj) {
    }

    @Override
    public final void deliverResponse(HttpResponse2 httpResponse2) {
        Object result = null;
        if (this.parser != null) {
            byte[] body = httpResponse2.body;
            if (body != null) {
                // Parsing runs on the thread that called deliverResponse, the worker inside
                // HttpClient2. A null body, as with a non-200 status, yields a null result, and a
                // null parser means nothing is sent.
                result = this.parser.parse(body);
            }
            sendMessage(obtainMessage(0, new Object[]{httpResponse2, result}));
        }
    }
}
