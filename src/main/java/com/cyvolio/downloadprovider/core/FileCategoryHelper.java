package com.cyvolio.downloadprovider.core;

/** The same helper as {@link com.cyvolio.downloadprovider.app.FileCategoryUtil}. */
public class FileCategoryHelper extends com.cyvolio.downloadprovider.app.FileCategoryUtil {
}
