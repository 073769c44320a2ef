package com.cyvolio.downloadprovider.app;

/** The same folders as {@link com.cyvolio.downloadprovider.config.FileConfig}. */
public class FileConfig extends com.cyvolio.downloadprovider.config.FileConfig {
}
