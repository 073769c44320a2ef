package com.cyvolio.downloadprovider.category;

/** The same helper as {@link com.cyvolio.downloadprovider.app.FileCategoryUtil}. */
public class FileCategoryUtil extends com.cyvolio.downloadprovider.app.FileCategoryUtil {
}
