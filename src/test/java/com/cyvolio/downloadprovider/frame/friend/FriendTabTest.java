/*
 * Drives the friend tab end to end under Robolectric. A fake contacts provider registered under
 * the contacts authority supplies three phone rows. The test logs in, opens the friend tab and
 * taps the contact button, then builds the captured FriendListActivity intent by hand and checks
 * which contacts show resources. It then resumes the main activity and checks that the tab's paged
 * list grows when the last row is selected. Each step waits on visible text, counts or started
 * intents through waitFor, because the app finishes its work after the call that started it
 * returns.
 */
package com.cyvolio.downloadprovider.frame.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Issue 12: the friend tab opens the friend circle from the contacts and lists friend resources. */
@RunWith(RobolectricTestRunner.class)
public class FriendTabTest {

	/** The phone book: two friends the server knows and one stranger. */
	public static final class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow needs exactly one value per projection column, so this provider
			// only answers queries that ask for three columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The three numbers are written with spaces, with dashes and with no separators, so
			// the list is built from differently formatted phone numbers.
			cursor.addRow(new Object[] { 1, "Ann", "138 0000 0001" });
			cursor.addRow(new Object[] { 2, "Bob", "138-0000-0002" });
			cursor.addRow(new Object[] { 3, "Cat", "13900000003" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Polls up to 800 times with a 25 ms sleep, about 20 seconds, and drains the main looper each
	 * turn so posted callbacks run. A last idle and assert make a condition that never holds fail
	 * the test instead of passing silently.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void friendTabListsFriendResources() throws Exception {
		// Registered under the "com.android.contacts" authority before the tab is opened, so the
		// app's contact queries reach the Contacts class above.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		MainTabActivity main = (MainTabActivity) AppRunner.launch();
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		waitFor(() -> LoginManager.getInstance().isLoggedIn());
		main.findViewById(R.id.main_tab_friend).performClick();
		// The button label appearing in the screen text means the logged-in tab has laid out the
		// contact button, so the click below can reach it.
		waitFor(() -> AppRunner.screenText(main).contains(main.getString(R.string.get_contact_permission_btn)));

		main.findViewById(R.id.get_contact_permission_btn).performClick();
		// peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
		// below still returns it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendListActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the friend list is built and set up from
		// the captured intent.
		Activity friends = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
		waitFor(() -> AppRunner.screenText(friends).contains(friends.getString(R.string.friend_res_great)));
		String text = AppRunner.screenText(friends);
		// Both checks expect a contact name followed by a newline and the next text, so they
		// depend on screenText putting each text on its own line.
		assertTrue(text, text.contains("Ann\n" + friends.getString(R.string.friend_res_some)));
		assertTrue(text, text.contains("Cat\n"));
		friends.findViewById(R.id.friend_add_btn).performClick();
		// The add button is expected to close the list screen.
		assertTrue(friends.isFinishing());

		// Back on the main screen (androidx.test's registry is on the run class path only).
		Instrumentation instrumentation = (Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
				.getMethod("getInstrumentation").invoke(null);
		// A pause and resume runs the main activity's resume path, after which the friend tab is
		// expected to show "Friend pick 1".
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		waitFor(() -> AppRunner.screenText(main).contains("Friend pick 1"));
		FriendFragment fragment = (FriendFragment) main.getSupportFragmentManager().findFragmentByTag("friend");
		// The first page holds 15 items. Selecting row 14, the last one, reaches the list's end,
		// and that is expected to load two more items for 17 in all.
		assertEquals(15, fragment.friendAdapter.getCount());
		fragment.friendListView.getRefreshableView().setSelection(14);
		waitFor(() -> fragment.friendAdapter.getCount() == 17);
	}
}
