/*
 * Hosts FileManagerFragment in a container layout, adding it only when no fragment carrying its
 * class-name tag exists yet.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

/**
 * 文件管理入口界面
 */
public class FileManagerIndexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager_fragment_container);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// After recreation the fragment manager restores the tagged fragment itself, so this check
		// stops a second copy being added. commitAllowingStateLoss avoids the exception a plain
		// commit throws once state has been saved.
		if (manager.findFragmentByTag(FileManagerFragment.class.getName()) == null) {
			Fragment fragment = Fragment.instantiate(this, FileManagerFragment.class.getName());
			ft.add(R.id.filemanager_fragment_container, fragment, FileManagerFragment.class.getName());
			ft.commitAllowingStateLoss();
		}
	}
}
