package com.cyvolio.downloadprovider.notification.pushmessage;

import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
        buffer.append("productId=").append(encode(params.productId));
        buffer.append("&deviceType=").append(encode(params.deviceType));
        buffer.append("&deviceName=").append(encode(params.deviceName));
        buffer.append("&version=").append(encode(params.version));
        buffer.append("&peerId=").append(encode(params.peerId));
        buffer.append("&imei=").append(encode(params.imei));
        String s = buffer.toString();
        String.format("convertQueryPushServerParamToUrl, url = %s", s);
        listener = serverAddressCallback;
        HttpClient2.getInstance().getWithTag(s, null, responseHandler);
    }

    private static String encode(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }
}
