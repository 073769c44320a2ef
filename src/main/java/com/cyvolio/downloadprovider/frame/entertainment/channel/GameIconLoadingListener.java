/*
 * Image callback created for each row bind in GameChannelAdapter.getView. When a game icon
 * finishes loading, it puts the bitmap on the ImageView captured at bind time. All other loading
 * events keep SimpleImageLoadingListener's defaults.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * @功能简述 单个应用图标加载完毕后的回调
 */
final class GameIconLoadingListener extends SimpleImageLoadingListener {
    final ImageView icon;
    final GameChannelAdapter adapter;

    GameIconLoadingListener(GameChannelAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Uses the captured icon rather than the view argument.
        this.icon.setImageBitmap(loadedImage);
    }
}
