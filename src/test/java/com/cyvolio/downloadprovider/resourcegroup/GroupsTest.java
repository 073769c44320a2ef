/*
 * Covers groups and comments with a logged-in account and a running download service. It tests the
 * group list's paging and join button, a group page whose download button creates a task, posting
 * a comment and refusing a blank one, and which account may delete a comment by long press.
 * Activities are built straight from intents with open. waitFor moves the main looper's clock on
 * between polls, so delayed posts run.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Issue 12 (parked until resourcegroup/ and frame/comment build): group list, group page, comments. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	private Activity main;

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 800 rounds of 25 ms, about twenty seconds. Each round idles the main looper
		// 25 ms forward, so messages posted with a delay become due, unlike a plain idle. One more
		// idle runs after the loop, then the condition must hold.
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass fills in the component on the caller's intent, so callers pass a bare Intent
		// carrying only extras.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeHolder.app(), cls)).setup().get();
	}

	@Before
	public void logIn() throws Exception {
		main = AppRunner.launch();
		AppRunner.startDownloadService();
		// The service instance appears some time after the start, so it is waited on before login.
		waitFor(() -> DownloadService.getInstance() != null);
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		waitFor(() -> LoginManager.getInstance().isLoggedIn());
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	@Test
	public void groupListPagesAndJoiningChangesTheRow() throws Exception {
		GroupListActivity activity = open(GroupListActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.group_list_lv);
		// The first page must hold at least 20 rows before paging is tried.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
		int firstPage = list.getAdapter().getCount();
		// Selecting the last row and passing an idle scroll state to the list's own listener
		// stands in for a user scrolling to the end. This must load a further page.
		list.setSelection(firstPage - 1);
		ShadowLooper.idleMainLooper();
		org.robolectric.Shadows.shadowOf(list).getOnScrollListener()
				.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() > firstPage);
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertTrue(AppRunner.screenText(activity).contains("Movies group"));
		// The join button of the first visible row must record a join for group 1001 and change
		// the screen to show the join-ok string.
		list.getChildAt(0).findViewById(R.id.grouplist_join_ly).performClick();
		waitFor(() -> GroupManager.getInstance().hasJoinRecord(1001));
		waitFor(() -> AppRunner.screenText(activity).contains(activity.getString(R.string.opera_group_join_ok)));
	}

	@Test
	public void groupPageListsResourcesAndADownloadMakesATask() throws Exception {
		ResourceGroupActivity activity = open(ResourceGroupActivity.class,
				new Intent().putExtra("groupId", 1001L).putExtra("groupName", "Movies group"));
		waitFor(() -> activity.resourceList.size() > 0);
		// The list test may already have recorded a join in this process, so the page joins only
		// when the record is missing.
		if (!GroupManager.getInstance().hasJoinRecord(1001)) {
			activity.findViewById(R.id.join_ok_layout).performClick();
			waitFor(() -> GroupManager.getInstance().hasJoinRecord(1001));
		}
		int before = DownloadService.getInstance().getAllTasks().size();
		// Tapping the download button in the list view's second child must add exactly one task to
		// the service.
		activity.listView.getChildAt(1).findViewById(R.id.res_dyn_group_action_download_ly).performClick();
		waitFor(() -> DownloadService.getInstance().getAllTasks().size() == before + 1);
	}

	@Test
	public void commentPostsAndAppearsAndAnEmptyOneIsRefused() throws Exception {
		CommentActivity activity = open(CommentActivity.class, new Intent().putExtra("ResourceId", 5001L));
		waitFor(() -> activity.findViewById(R.id.comment_loading_view).getVisibility() != android.view.View.VISIBLE);
		EditText input = (EditText) activity.findViewById(R.id.commentEditText);
		// Text of spaces only must leave the post button disabled. Real text is then posted and
		// must appear in the laid-out screen.
		input.setText("   ");
		assertFalse(activity.findViewById(R.id.postComment).isEnabled());
		input.setText("A fine film");
		activity.findViewById(R.id.postComment).performClick();
		waitFor(() -> AppRunner.laidOutScreenText(activity).contains("A fine film"));
	}

	@Test
	public void theHostMayDeleteCommentsAfterAnotherAccountWasLoggedIn() throws Exception {
		AppRunner.logOut();
		AppRunner.logIn();
		CommentActivity activity = open(CommentActivity.class, new Intent().putExtra("ResourceId", 5001L));
		waitFor(() -> activity.findViewById(R.id.comment_loading_view).getVisibility() != android.view.View.VISIBLE);
		((EditText) activity.findViewById(R.id.commentEditText)).setText("Seen it twice");
		activity.findViewById(R.id.postComment).performClick();
		waitFor(() -> AppRunner.laidOutScreenText(activity).contains("Seen it twice"));
		// The comment's view is kept so that the same view can be long-pressed under each account.
		android.widget.TextView comment = AppRunner.findText(activity.getWindow().getDecorView(), "Seen it twice"::contentEquals);
		// an account that is not the group's host may not delete it
		AppRunner.logOut();
		LoginManager.getInstance().login("13800000000", "pass4567");
		waitFor(() -> LoginManager.getInstance().isLoggedIn());
		// performLongClick returns false when nothing handles the press, so the other account must
		// get no delete action.
		assertFalse(comment.performLongClick());

		// the host of the resource's group logs in instead: the delete dialog comes up
		AppRunner.logOut();
		AppRunner.logIn();
		// Polled because the login completes asynchronously. Once the host is logged in, the press
		// is handled and a dialog must be showing.
		waitFor(() -> comment.performLongClick());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** The application context the activities are built on. */
	static final class RuntimeHolder {
		static android.app.Application app() {
			return org.robolectric.RuntimeEnvironment.getApplication();
		}
	}
}
