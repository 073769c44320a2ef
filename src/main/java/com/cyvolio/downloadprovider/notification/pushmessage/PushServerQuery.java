/*
 * Asks the push front for a broker address as soon as it is constructed. The device fields are
 * URL-encoded into a GET query and handed to HttpClient2 with a PushServerResponseHandler. That
 * handler parses the reply and passes it, or null on any failure, to the given callback.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.ResponseCallback;
import com.cyvolio.downloadprovider.remote.util.UrlCodec;

public final class PushServerQuery
{

    private PushQueryParams params;
    ServerAddressCallback listener;
    private ResponseCallback responseHandler;

    public PushServerQuery(PushQueryParams pushQueryParams, ServerAddressCallback serverAddressCallback)
    {
        responseHandler = new PushServerResponseHandler(this);
        params = pushQueryParams;
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://pushfront.example/queryPushServer").append("?");
        buffer.append("productId=").append(UrlCodec.urlEncode(params.productId, "UTF-8"));
        buffer.append("&deviceType=").append(UrlCodec.urlEncode(params.deviceType, "UTF-8"));
        buffer.append("&deviceName=").append(UrlCodec.urlEncode(params.deviceName, "UTF-8"));
        buffer.append("&version=").append(UrlCodec.urlEncode(params.version, "UTF-8"));
        buffer.append("&peerId=").append(UrlCodec.urlEncode(params.peerId, "UTF-8"));
        buffer.append("&imei=").append(UrlCodec.urlEncode(params.imei, "UTF-8"));
        String s = buffer.toString();
        String.format("convertQueryPushServerParamToUrl, url = %s", s);
        // The callback is stored before the request is issued on the next line, because the
        // handler skips the callback when this field is null.
        listener = serverAddressCallback;
        HttpClient2.getInstance().getWithTag(s, null, responseHandler);
    }
}
