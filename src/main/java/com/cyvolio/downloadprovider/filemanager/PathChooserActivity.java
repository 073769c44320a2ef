/*
 * Lets the user browse directories to pick a download path. The start path comes from the "path"
 * extra that start() puts on the intent, falling back to the configured download path.
 * FileManagerDirView does the listing and keeps the navigation history that the back key walks
 * through. An app state listener is registered in onCreate and removed in onDestroy.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.AppStateListener;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.filemanager.ui.FileManagerDirView;
import com.cyvolio.downloadprovider.filemanager.ui.PathDialog;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

/** 
 * 选择Download全路径
 */
public class PathChooserActivity extends BaseActivity {

	protected String tag = getClass().getSimpleName();
	private AppStateListener appListener;
	TitleBarHolder titleBar;
	TextView currentPathView;
	PathDialog dirPopup;
	FileManagerDirView fileList;
	View bottomLayout;
	
	/**
	 * Resets the view to the start path: closes an open directory popup, clears history and items,
	 * then sets, loads and redraws. Only the configured fallback gets a trailing separator, so
	 * /sdcard/Download becomes /sdcard/Download/. A path taken from the extra is used as given.
	 */
	final void loadPath() {
		
		if (dirPopup != null && dirPopup.isShowing()) {
			dirPopup.dismiss();
			dirPopup = null;
		}
		fileList.clearHistory();
		fileList.clearItems();
		String loadPath = null;
		Intent intent = getIntent();
		if (intent != null) {
			loadPath = intent.getStringExtra("path");
		}
		if (loadPath == null) {
			loadPath = FileConfig.getDownloadPath();
			if (!loadPath.endsWith(File.separator)) {
				loadPath += File.separator;
			}
		}
		fileList.setCurrentPath(loadPath);
		fileList.loadItems();
		fileList.refreshView();
	}

	/**
	 * Passing null as path leaves the extra null, so loadPath falls back to the configured
	 * download path.
	 */
	public static void start(Activity activity, String path) {
		Intent intent = new Intent(activity, PathChooserActivity.class);
		intent.putExtra("path", path);
		activity.startActivity(intent);
		com.cyvolio.downloadprovider.commonview.anim.ActivityTransition.playEnter(activity);
	}

	/**
	 * Plays the exit transition after finishing, matching the enter transition that start() plays.
	 */
	@Override
	public void finish() {
		super.finish();
		com.cyvolio.downloadprovider.commonview.anim.ActivityTransition.playExit(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_chooser_activity);
		titleBar = new TitleBarHolder(this);
		titleBar.leftButton.setImageResource(R.drawable.close_btn_bg_selector);
		titleBar.titleText.setText(R.string.sett_choose_sdcard);

		titleBar.rightButton.setImageResource(R.drawable.add_task_btn_selector);
		titleBar.rightButton.setVisibility(View.VISIBLE);

		currentPathView = (TextView) findViewById(R.id.current_path);
		fileList = (FileManagerDirView) findViewById(R.id.file_list);
		bottomLayout = findViewById(R.id.buttom_layout);
		fileList.setOnDirChangedListener(new DirChangeListener(this));
		bottomLayout.setOnClickListener(new BottomClickListener(this));
		titleBar.rightButton.setOnClickListener(new AddClickListener(this));
		// loadPath runs only after fileList has been looked up and given its listener, since it
		// calls into fileList.
		loadPath();
		appListener = new AppStateListenerImpl(this);
		BrothersApplication.getInstance().addAppStateListener(appListener);
	}

	@Override
	protected void onDestroy() {
		BrothersApplication.getInstance().removeAppStateListener(appListener);
		super.onDestroy();
	}

	/**
	 * Back first steps up through the directory history. Only when there is nowhere left to go
	 * back to is the key passed to super, which by default closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (fileList.canGoBack()) {
				fileList.goBack();
				ret = true;
			}
		}
		if (!ret) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

}
