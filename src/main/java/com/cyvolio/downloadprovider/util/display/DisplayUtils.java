package com.cyvolio.downloadprovider.util.display;

/** The same helper as {@link com.cyvolio.downloadprovider.util.screen.DisplayUtils}. */
public class DisplayUtils extends com.cyvolio.downloadprovider.util.screen.DisplayUtils {
}
