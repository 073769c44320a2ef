package com.cyvolio.downloadprovider.base;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DeviceInfo}. */
public class DeviceInfo extends com.cyvolio.downloadprovider.display.DeviceInfo {
}
