package com.cyvolio.downloadprovider.filemanager.ui;

final class FileItemComparator implements java.util.Comparator {
    final com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView dirView;

    FileItemComparator(com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView view)
    {
        this.dirView = view;
        return;
    }

    /**
     * If the first item is null the result is -1; a null second item alone gives 1. If either item
     * is the upper entry, the upper entry sorts first. Two items of the same kind compare by name,
     * ignoring case.
     */
    public int compare(Object first, Object second)
    {
        int result = 1;
        com.cyvolio.downloadprovider.filemanager.model.FileItem firstItem = ((com.cyvolio.downloadprovider.filemanager.model.FileItem) first);
        com.cyvolio.downloadprovider.filemanager.model.FileItem secondItem = ((com.cyvolio.downloadprovider.filemanager.model.FileItem) second);
        if ((firstItem != null) && (secondItem != null)) {
            if ((firstItem.fileType != com.cyvolio.downloadprovider.app.FileCategory.E_XLFILE_UPPER) && (secondItem.fileType != com.cyvolio.downloadprovider.app.FileCategory.E_XLFILE_UPPER)) {
                boolean firstIsDirectory = firstItem.isDirectory();
                boolean secondIsDirectory = secondItem.isDirectory();
                // directories come before files, otherwise items are ordered by name
                if ((firstIsDirectory) || (secondIsDirectory)) {
                    // Reached only when at least one item is a directory. Only the second is a
                    // directory gives 1. Only the first gives -1. Both fall through to name order.
                    if ((firstIsDirectory) || (!secondIsDirectory)) {
                        if ((!firstIsDirectory) || (secondIsDirectory)) {
                            result = firstItem.getName().compareToIgnoreCase(secondItem.getName());
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 1;
                    }
                } else {
                    result = firstItem.getName().compareToIgnoreCase(secondItem.getName());
                }
            } else {
                if (firstItem.fileType != com.cyvolio.downloadprovider.app.FileCategory.E_XLFILE_UPPER) {
                    result = 1;
                } else if (secondItem.fileType != com.cyvolio.downloadprovider.app.FileCategory.E_XLFILE_UPPER) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        } else {
            if (firstItem == null) {
                result = -1;
            }
        }
        return result;
    }
}
