/*
 * Base fragment for tabs and list screens: keeps the host activity from onAttach and returns a
 * subclass-built page root as its view. Its other methods read through these two fields, and the
 * key hooks return false so the host activity handles the key itself.
 */
package com.cyvolio.downloadprovider.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments the main tabs and the list screens show.
 */
public class BaseFragment extends Fragment {

	public FragmentActivity mActivity;
	public ViewGroup mPageRoot;

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity; any other activity makes this cast throw a
		// ClassCastException.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns whatever a subclass put into mPageRoot first; when nothing was set, the fragment
		// has no view.
		return mPageRoot;
	}

	public View findViewById(int id) {
		// Returns null until mPageRoot is set.
		return mPageRoot == null ? null : mPageRoot.findViewById(id);
	}

	public Context getApplicationContext() {
		// Needs onAttach to have run first; before that, mActivity is null.
		return mActivity.getApplicationContext();
	}

	/** The fragment's arguments, never null. */
	public Bundle getExtras() {
		Bundle args = getArguments();
		// Without arguments a fresh bundle comes back on each call, so values put into it are not
		// kept.
		return args == null ? new Bundle() : args;
	}

	public String getResouceString(int id) {
		return mActivity.getResources().getString(id);
	}

	public Drawable getResouceDrawable(int id) {
		return mActivity.getResources().getDrawable(id);
	}

	/** Back key; true when the fragment used it. */
	public boolean onBackPressed() {
		return false;
	}

	/** Menu key; true when the fragment used it. */
	public boolean onMenuPressed() {
		return false;
	}

	/** After the host screen sent (true) or dropped (false) a create-task request. */
	public void onCreateTask(boolean success, int returnCode) {
	}

	public void startActivityWithAnimation(Class<?> cls) {
		startActivity(new Intent(mActivity, cls));
	}
}
