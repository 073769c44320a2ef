package com.cyvolio.downloadprovider.filemanager;

/**
 * The folder browser and download folder chooser under the name the download list uses; its
 * start opens PathChooserActivity.
 */
public class FileManagerDirActivity extends PathChooserActivity {
}
