package com.cyvolio.downloadprovider.common;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DeviceInfo}. */
public class DeviceInfo extends com.cyvolio.downloadprovider.display.DeviceInfo {
}
