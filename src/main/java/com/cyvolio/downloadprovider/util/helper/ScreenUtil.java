package com.cyvolio.downloadprovider.util.helper;

/** The same helper as {@link com.cyvolio.downloadprovider.util.screen.DisplayUtils}. */
public class ScreenUtil extends com.cyvolio.downloadprovider.util.screen.DisplayUtils {
}
