/*
 * Asks whether the item at a given list position may be selected.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public abstract interface FileItemCheckListener {
    public abstract boolean canSelect(int position);
}
