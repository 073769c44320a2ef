/*
 * File filter for directory listings. It rejects names that start with a dot, and when the dir
 * view's onlyDirectories flag is set it also rejects anything that is not a directory.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class VisibleFileFilter implements java.io.FileFilter {
    final com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView dirView;

    VisibleFileFilter(com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView view)
    {
        this.dirView = view;
        return;
    }

    /**
     * For example, ".nomedia" is always rejected, while "Music" passes even in directory-only mode
     * as long as it is a directory.
     */
    public boolean accept(java.io.File file)
    {
        boolean accepted;
        // hidden files are skipped; in directory-only mode plain files are skipped too
        if ((file.getName().startsWith(".")) || ((this.dirView.onlyDirectories) && (!file.isDirectory()))) {
            accepted = false;
        } else {
            accepted = true;
        }
        return accepted;
    }
}
