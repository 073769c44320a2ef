package com.cyvolio.downloadprovider.filemanager.ops;

/** The file manager's operations under this package's name. */
public class FileManagerOps extends com.cyvolio.downloadprovider.filemanager.model.FileManagerOps {
}
