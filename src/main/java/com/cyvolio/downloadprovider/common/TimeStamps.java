package com.cyvolio.downloadprovider.common;

/** The same helper as {@link com.cyvolio.downloadprovider.display.TimeStamps}. */
public class TimeStamps extends com.cyvolio.downloadprovider.display.TimeStamps {
}
