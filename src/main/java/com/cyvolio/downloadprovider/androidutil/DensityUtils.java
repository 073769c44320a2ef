package com.cyvolio.downloadprovider.androidutil;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DensityUtils}. */
public class DensityUtils extends com.cyvolio.downloadprovider.display.DensityUtils {
}
