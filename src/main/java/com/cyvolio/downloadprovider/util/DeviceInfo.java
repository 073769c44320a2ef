package com.cyvolio.downloadprovider.util;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DeviceInfo}. */
public class DeviceInfo extends com.cyvolio.downloadprovider.display.DeviceInfo {
}
