/*
 * Common base for screens. onCreate sets up the shared image loader, display options that cache in
 * memory and on disc, and the support fragment manager, for subclasses to use. It also offers a
 * one-button info dialog, and an exit that sends the task back before finishing.
 */
package com.cyvolio.downloadprovider.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens: the image loader and its options, the fragment manager, and exit.
 */
public class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	protected FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These three fields stay null until super.onCreate has run, so a subclass must call it
		// before touching them.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		mFragmentManager = getSupportFragmentManager();
	}

	/** A message with one button; the button runs the listener, or without one closes it. */
	public void popupOneBtnDialog(String message, DialogInterface.OnClickListener listener) {
		StringUtils.createInfoDialog(this, message, getString(R.string.ui_dialog_ok), listener).show();
	}

	/** Leaves the app: this screen and the ones under it. */
	public void exit() {
		moveTaskToBack(true);
		finish();
	}
}
