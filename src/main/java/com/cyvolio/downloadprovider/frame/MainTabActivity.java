/*
 * Main screen that swaps one fragment per tab inside a shared content area. Intents pick the tab
 * through start and onNewIntent, and tab buttons pick it through onClick; both paths end in
 * switchToTab, which creates a tab's fragment once, hides the previous one and records currentTag.
 * That tag is saved across recreation and decides which fragment gets the first chance at the back
 * and menu keys.
 */
package com.cyvolio.downloadprovider.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.downloadprovider.frame.cloud.CloudFragment;
import com.cyvolio.downloadprovider.frame.friend.FriendFragment;
import com.cyvolio.downloadprovider.frame.resource.ResourceFragment;
import com.cyvolio.downloadprovider.frame.trend.TrendFragment;
import com.cyvolio.downloadprovider.frame.user.UserFragment;
import com.cyvolio.downloadprovider.notification.pushmessage.PushManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.promotion.PromotionManager;
import com.cyvolio.downloadprovider.promotion.PromotionManager2;
import com.cyvolio.downloadprovider.task.ThunderTask;

/**
 * The main screen: the tabs "thunder", "resource", "cloud", "friend" and "user".
 */
public class MainTabActivity extends ThunderTask implements View.OnClickListener {

	/**
	 * Paired with TAB_IDS by index, so the i-th tag belongs to the i-th button and both arrays
	 * must keep the same order; the tags also serve as fragment tags.
	 */
	public static final String[] TAB_TAGS = { "thunder", "resource", "cloud", "friend", "user" };
	private static final int[] TAB_IDS = { R.id.main_tab_thunder, R.id.main_tab_resource, R.id.main_tab_cloud,
			R.id.main_tab_friend, R.id.main_tab_user };

	/**
	 * Static: true only between onResume and onPause, so other code can see whether the main
	 * screen is in front.
	 */
	public static boolean isActive;

	private String currentTag;

	public static void start(Context context) {
		start(context, null, null);
	}

	/** Opens the main screen on a tab (null keeps the current one), handing extras to its fragment. */
	public static void start(Context context, String tab, Bundle extras) {
		Intent intent = new Intent(context, MainTabActivity.class);
		// Clears any activities stacked above an existing main screen in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof android.app.Activity)) {
			// A context that is not an activity has no task to start into, so Android requires
			// NEW_TASK here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (tab != null) {
			intent.putExtra("tab_tag", tab);
		}
		context.startActivity(intent);
	}

	public static void startWithTab(Context context, String tab, Bundle extras) {
		start(context, tab, extras);
	}

	public static void openTab(Context context, String tab, Bundle extras) {
		start(context, tab, extras);
	}

	public static void startMainTab(Context context, String tab, Bundle extras) {
		start(context, tab, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// Restored before handleIntent or switchToTab runs, so both see the tab shown before
		// recreation.
		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString("current_tab_tag");
		}
		// the download service runs beside the app from its first screen on
		startService(new Intent().setClassName(this, "com.cyvolio.downloadprovider.service.DownloadService"));
		PushManager.startPushService(this);
		// the promotions running now; the manager asks again when the network comes back
		PromotionManager.getInstance().requestPromotion(null);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// A fresh start, or a saved state without a tab, follows the intent; otherwise the saved
		// tab is shown again without handing the intent's extras over.
		if (savedInstanceState == null || currentTag == null) {
			handleIntent(getIntent());
		} else {
			switchToTab(currentTag);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("current_tab_tag", currentTag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets later getIntent calls return this newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// An intent carrying exit=true closes the screen instead of switching tabs.
		if (intent.getBooleanExtra("exit", false)) {
			exit();
			return;
		}
		String tab = intent.getStringExtra("tab_tag");
		// The tab comes from the intent, else the current tab, else "thunder"; all the intent's
		// extras, the tab_tag extra included, go to that fragment.
		switchToTab(tab != null ? tab : (currentTag != null ? currentTag : TAB_TAGS[0]), intent.getExtras());
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		// a promotion that arrived while the main screen was away shows now
		PromotionManager2.notifyPromotion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				switchToTab(TAB_TAGS[i]);
			}
		}
	}

	public void switchToTab(String tag) {
		switchToTab(tag, null);
	}

	private void switchToTab(String tag, Bundle extras) {
		// Fragments are looked up by tag, so a tab's fragment is built once and then only hidden
		// and shown, keeping its state.
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment == null) {
			fragment = createFragment(tag);
			// Extras become the arguments of a new fragment only.
			fragment.setArguments(extras == null ? new Bundle() : extras);
			ft.add(R.id.main_tab_content, fragment, tag);
		} else if (extras != null && fragment.getArguments() != null) {
			// An existing fragment gets the extras merged into its arguments, and equal keys are
			// overwritten.
			fragment.getArguments().putAll(extras);
		}
		Fragment current = currentTag == null ? null : mFragmentManager.findFragmentByTag(currentTag);
		if (current != null && current != fragment) {
			ft.hide(current);
		}
		ft.show(fragment);
		// Allowing state loss lets a switch from onNewIntent after the state was saved go through,
		// and executing at once makes the fragment findable by tag before this method returns.
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
		currentTag = tag;
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Marks only the button whose tag matches as selected; an unknown tag selects none.
			findViewById(TAB_IDS[i]).setSelected(TAB_TAGS[i].equals(tag));
		}
	}

	/** The fragment of a tab; a tab whose area is not in the build yet shows an empty page. */
	private Fragment createFragment(String tag) {
		if ("thunder".equals(tag)) {
			return new TrendFragment();
		}
		if ("resource".equals(tag)) {
			return new ResourceFragment();
		}
		if ("friend".equals(tag)) {
			return new FriendFragment();
		}
		if ("cloud".equals(tag)) {
			return new CloudFragment();
		}
		if ("user".equals(tag)) {
			return new UserFragment();
		}
		// BaseFragment has no page root, so it draws nothing.
		return new BaseFragment();
	}

	public String getCurrentTabTag() {
		return currentTag;
	}

	public boolean isFriendTabSelected() {
		return "friend".equals(currentTag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The shown fragment may consume back or menu first.
		Fragment current = currentTag == null ? null : mFragmentManager.findFragmentByTag(currentTag);
		if (current instanceof BaseFragment) {
			if (keyCode == KeyEvent.KEYCODE_BACK && ((BaseFragment) current).onBackPressed()) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_MENU && ((BaseFragment) current).onMenuPressed()) {
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press the fragment did not use ends the app through exit() instead of the
			// default finish.
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
