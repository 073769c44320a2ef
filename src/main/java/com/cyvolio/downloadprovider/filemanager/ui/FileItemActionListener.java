/*
 * Position-based callbacks for an item's check change and for a long press.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

public abstract interface FileItemActionListener {
    public abstract boolean onItemCheckChanged(int position);

    public abstract boolean onItemLongPressed(int position);
}
