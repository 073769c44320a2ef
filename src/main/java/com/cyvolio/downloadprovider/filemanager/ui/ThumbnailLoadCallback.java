/*
 * Receives bitmaps that ThumbnailCache loads later and hands each non-null bitmap to a
 * ThumbnailSetTask, which is posted on the adapter's dir view.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class ThumbnailLoadCallback implements com.cyvolio.downloadprovider.display.BitmapLoadListener {
    final com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirAdapter adapter;

    ThumbnailLoadCallback(com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirAdapter adapter)
    {
        this.adapter = adapter;
        return;
    }

    public void onBitmapLoaded(android.graphics.Bitmap bitmap, Object target)
    {
        // A null bitmap is dropped, so the row keeps the category icon it already shows.
        if (bitmap != null) {
            // View.post queues the task on the view's UI thread, so the image is not set from the
            // loader's thread.
            this.adapter.dirView.post(new com.cyvolio.downloadprovider.filemanager.ui.ThumbnailSetTask(this, target, bitmap));
        }
        return;
    }
}
