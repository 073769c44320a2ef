package com.cyvolio.downloadprovider.util;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DensityUtils}. */
public class DensityUtils extends com.cyvolio.downloadprovider.display.DensityUtils {
}
