/*
 * Builds the intents that open the download list, optionally with a bundle naming a task and a
 * page. It hosts one DownloadListFragment, which reads that bundle from its arguments. Because the
 * intents reuse a running instance, onNewIntent swaps the bundle into the existing fragment's
 * arguments instead of making a new fragment. Back, menu and task-created events go to the
 * fragment first.
 */
package com.cyvolio.downloadprovider.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The download list screen on its own: it holds a DownloadListFragment, gives it the intent's
 * notification bundle as arguments and passes it the back and menu keys.
 */
public class DownloadListActivity extends ThunderTask {

	private DownloadListFragment mFragment;

	public static void start(Context context) {
		context.startActivity(buildIntent(context, null));
	}

	/** Opens the list with the task taskId in focus. */
	public static void start(ThunderTask activity, int taskId) {
		// Builds the same bundle as showTask: which is -1, together with the task id.
		activity.startActivity(buildIntent(activity, focusBundle(taskId, -1)));
	}

	/** Opens the list from outside a screen's task stack. */
	public static void launch(Context context) {
		Intent intent = buildIntent(context, null);
		// Added unconditionally, whereas buildIntent adds it only for a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** After a task was created: the unfinished page with the new task in focus. */
	public static void showNewTask(Activity activity, int taskId) {
		activity.startActivity(buildIntent(activity, focusBundle(taskId, DownloadListFragment.INDEX_OTHER_TASKS)));
	}

	/** The page holding the task, with the task in focus. */
	public static void showTask(Activity activity, int taskId) {
		activity.startActivity(buildIntent(activity, focusBundle(taskId, -1)));
	}

	private static Bundle focusBundle(int taskId, int which) {
		Bundle bundle = new Bundle();
		bundle.putInt(DownloadListFragment.EXTRA_KEY_WHICH, which);
		bundle.putInt(DownloadListFragment.EXTRA_KEY_TASKID, taskId);
		return bundle;
	}

	private static Intent buildIntent(Context context, Bundle bundle) {
		Intent intent = new Intent(context, DownloadListActivity.class);
		// An instance already in the task receives onNewIntent instead of a new copy being made,
		// and the screens above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Starting a screen from a non-Activity context needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Without a bundle the extra is left out, so the fragment gets null under
		// EXTRA_KEY_BUNDLE.
		if (bundle != null) {
			intent.putExtra(DownloadListFragment.EXTRA_KEY_BUNDLE, bundle);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_activity);
		mFragment = DownloadListFragment.newInstance();
		// Arguments are set before the fragment is added, as fragments require.
		mFragment.setArguments(buildArguments(getIntent()));
		mFragmentManager.beginTransaction().replace(R.id.download_list_container, mFragment).commit();
	}

	private static Bundle buildArguments(Intent intent) {
		Bundle args = new Bundle();
		args.putBoolean(DownloadListFragment.ARG_KEY_WHICHACTIVITY, true);
		args.putBundle(DownloadListFragment.EXTRA_KEY_BUNDLE, intent.getBundleExtra(DownloadListFragment.EXTRA_KEY_BUNDLE));
		return args;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads.
		setIntent(intent);
		// Writes into the same arguments bundle the fragment holds, replacing the old focus
		// bundle, possibly with null.
		if (mFragment.getArguments() != null) {
			mFragment.getArguments().putBundle(DownloadListFragment.EXTRA_KEY_BUNDLE,
					intent.getBundleExtra(DownloadListFragment.EXTRA_KEY_BUNDLE));
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back key first; the screen closes only if the fragment declines
		// it.
		if (!mFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed only when the fragment handles it.
		if (keyCode == KeyEvent.KEYCODE_MENU && mFragment.onMenuPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreateTask(boolean success, int position) {
		mFragment.onCreateTask(success, position);
	}
}
