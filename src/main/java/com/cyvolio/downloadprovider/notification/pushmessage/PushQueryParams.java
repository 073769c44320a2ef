/*
 * Plain holder for the device fields that PushServerQuery sends as URL query parameters.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

public final class PushQueryParams{
    public String deviceType;//设备类型
    public String deviceName;//设备名称
    public String peerId;
    public String productId;//产品id
    public String imei;//手机imei
    public String version;
}
