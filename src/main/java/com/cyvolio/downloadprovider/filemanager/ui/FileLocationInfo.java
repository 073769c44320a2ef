/*
 * Mutable pair of a path and an int type, both public.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public final class FileLocationInfo {
    public String path;
    public int type;

    public FileLocationInfo()
    {
        return;
    }
}
