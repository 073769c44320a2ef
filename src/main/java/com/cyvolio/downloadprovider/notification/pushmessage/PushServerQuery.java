package com.cyvolio.downloadprovider.notification.pushmessage;

import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.ResponseCallback;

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
        buffer.append("productId=").append(params.productId);
        buffer.append("&deviceType=").append(params.deviceType);
        buffer.append("&deviceName=").append(params.deviceName);
        buffer.append("&version=").append(params.version);
        buffer.append("&peerId=").append(params.peerId);
        buffer.append("&imei=").append(params.imei);
        String s = buffer.toString();
        String.format("convertQueryPushServerParamToUrl, url = %s", s);
        listener = serverAddressCallback;
        HttpClient2.getInstance().getWithTag(s, null, responseHandler);
    }
}
