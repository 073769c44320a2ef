package com.cyvolio.downloadprovider.filecategory;

/** The same helper as {@link com.cyvolio.downloadprovider.app.FileCategoryUtil}. */
public class FileCategoryUtil extends com.cyvolio.downloadprovider.app.FileCategoryUtil {
}
