/*
 * Runnable that sets a loaded bitmap on its target. ThumbnailLoadCallback posts it to the dir view
 * so that the bitmap is set on the UI thread.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class ThumbnailSetTask implements java.lang.Runnable {
    final android.graphics.Bitmap bitmap;
    final com.cyvolio.downloadprovider.filemanager.ui.ThumbnailLoadCallback outer;
    final Object target;

    ThumbnailSetTask(com.cyvolio.downloadprovider.filemanager.ui.ThumbnailLoadCallback callback, Object target, android.graphics.Bitmap bitmap)
    {
        this.outer = callback;
        this.target = target;
        this.bitmap = bitmap;
        return;
    }

    /**
     * The target must be an ImageView, or the cast in this method throws.
     */
    public void run()
    {
        ((android.widget.ImageView) this.target).setImageBitmap(this.bitmap);
        return;
    }
}
