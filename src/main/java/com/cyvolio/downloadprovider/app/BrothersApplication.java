package com.cyvolio.downloadprovider.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the process-wide instance that the rest of the code reaches.
 */
public class BrothersApplication extends Application {

	public static BrothersApplication instance;
	public static BrothersApplication sInstance;
	public static Context appContext;

	public static BrothersApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sInstance = this;
		appContext = getApplicationContext();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
