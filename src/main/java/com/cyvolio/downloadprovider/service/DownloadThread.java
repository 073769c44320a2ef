package com.cyvolio.downloadprovider.service;

import android.os.Looper;

// 异步请求线程
final class DownloadThread extends Thread {

    final DownloadEngine engine;

    public DownloadThread(DownloadEngine dlEngine) {
        super("download_engine");
        this.engine = dlEngine;
    }

    @Override
    public final void run() {
        // engineHandler is set only here on this thread, so it stays null from start() until the
        // looper is prepared. Posters have to allow for null.
        Looper.prepare();
        this.engine.engineLooper = Looper.myLooper();
        this.engine.engineHandler = new ThreadMessageHandler(this);
        Looper.loop();
    }

    @Override
    public final void start() {
        // Clears the handler before the thread runs, so a handler from an earlier thread is not
        // used.
        this.engine.engineHandler = null;
        super.start();
    }

}
