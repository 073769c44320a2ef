/*
 * Runs the entertainment screens of the launched app against the stub server: a channel list's
 * paging and genre filter, the guess-like grid and its swipe, and booking a future film and then
 * removing it from the user centre. Screens are opened either by building the activity directly
 * with open, or by clicking through and taking the started activity with AppRunner.next. Replies
 * arrive off the test thread, so each step alternates main-looper work with short sleeps until the
 * screen shows the expected change.
 */
package com.cyvolio.downloadprovider.frame.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.entertainment.channel.ChannelCategoryActivity;
import com.cyvolio.downloadprovider.frame.entertainment.guess.GuessLikeActivity;
import com.cyvolio.downloadprovider.frame.entertainment.ui.ExGridView;
import com.cyvolio.downloadprovider.frame.settings.SettingsIndexActivity;
import com.cyvolio.downloadprovider.member.login.ui.UserCenterDetailActivity;
import com.cyvolio.downloadprovider.movie.ui.MovieActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.plugins.RelatedRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Channels, guess-like, movie booking and the user-centre list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	/**
	 * Gives up silently after 10 seconds instead of failing, so each wait is followed by an
	 * assertion of the same condition. The last idle runs anything posted during the final sleep.
	 */
	private static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			SystemClock.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls, Intent intent) {
		// setClass fills in the component, so the intent names the activity it builds, as an
		// intent the app starts would.
		intent.setClass(from, cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void channelListsFiltersAndPages() {
		Activity main = AppRunner.launch();
		ChannelCategoryActivity channels = open(main, ChannelCategoryActivity.class, new Intent());
		waitFor(() -> AppRunner.screenText(channels).contains("频道影片1"));
		ListView list = (ListView) channels.findViewById(R.id.channel_listview);
		int firstPageRows = list.getAdapter().getCount();
		assertTrue(AppRunner.screenText(channels).contains("频道影片1"));

		// scrolling to the end loads the next page
		list.setSelection(firstPageRows - 1);
		// The last row is selected and an idle scroll state is reported to the list's scroll
		// listener; the next-page load must follow from that.
		org.robolectric.Shadows.shadowOf(list).getOnScrollListener()
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() > firstPageRows);
		assertTrue(list.getAdapter().getCount() > firstPageRows);

		// the funnel opens the filter popup; choosing a genre narrows the list
		channels.findViewById(R.id.channel_category_funnel).performClick();
		ShadowLooper.idleMainLooper();
		// The popup comes from the activity's private popupWindow field, and its content is
		// searched for a text exactly equal to the genre.
		AppRunner.findText(((android.widget.PopupWindow) channelsPopup(channels)).getContentView(), "动作"::contentEquals)
				.performClick();
		// the list's own texts: the pager also holds the neighbouring tab's list
		waitFor(() -> !AppRunner.texts(list).contains("频道影片1\n"));
		String shown = AppRunner.texts(list);
		assertTrue(shown.contains("频道影片"));
		assertTrue(!shown.contains("频道影片1\n"));
	}

	@Test
	public void channelAddsEachPageOnceAndSaysWhenItEnds() {
		Activity main = AppRunner.launch();
		ChannelCategoryActivity channels = open(main, ChannelCategoryActivity.class, new Intent());
		waitFor(() -> AppRunner.screenText(channels).contains("频道影片1"));
		ListView list = (ListView) channels.findViewById(R.id.channel_listview);
		String noMore = channels.getString(R.string.resource_group_no_more);
		// scrolling to the end (its footer shows) and stopping there, again and again, until the
		// channel says it has no more
		AppRunner.waitFor(() -> {
			// Each round moves to the last row, lays the screen out so the footer row exists, then
			// reports an idle scroll. The loop ends on the toast saying there is no more.
			list.setSelection(list.getAdapter().getCount() - 1);
			AppRunner.laidOutScreenText(channels);
			org.robolectric.Shadows.shadowOf(list).getOnScrollListener()
					.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return noMore.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		});
		// its 30 films, each once: ten rows of three, and the footer
		assertEquals(11, list.getAdapter().getCount());
	}

	/**
	 * Reads the private popup by reflection; a missing or unreadable field fails the test with its
	 * cause.
	 */
	private static Object channelsPopup(ChannelCategoryActivity activity) {
		try {
			java.lang.reflect.Field f = ChannelCategoryActivity.class.getDeclaredField("popupWindow");
			f.setAccessible(true);
			return f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void guessLikeDealsNineAndASwipeReplacesOne() {
		// user tab, settings, related recommendations, then its guess-like entry
		Activity main = AppRunner.launch();
		main.findViewById(R.id.main_tab_user).performClick();
		ShadowLooper.idleMainLooper();
		((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("user").getView()
				.findViewById(R.id.user_center_setting_ly).performClick();
		SettingsIndexActivity settings = AppRunner.next(main, SettingsIndexActivity.class);
		settings.findViewById(R.id.settings_index_related).performClick();
		RelatedRecommendActivity related = AppRunner.next(settings, RelatedRecommendActivity.class);
		ListView plugins = (ListView) related.findViewById(R.id.related_recommend_list);
		// Position 0 of the plugin list's adapter is the view that holds the guess-like entry.
		View footer = plugins.getAdapter().getView(0, null, plugins);
		footer.findViewById(R.id.frame_entertainment_guess).performClick();
		GuessLikeActivity guess = AppRunner.next(related, GuessLikeActivity.class);
		ExGridView grid = (ExGridView) guess.findViewById(R.id.frame_entertainment_guess_like_gridview);
		// Both an adapter and nine laid-out children must be present before a cell can be touched.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 9);
		assertEquals(9, grid.getAdapter().getCount());
		String before = AppRunner.screenText(guess);
		assertTrue(before.contains("猜你喜欢1\n"));

		View cell = grid.getChildAt(0);
		// The swipe runs along the first cell's vertical centre, from 60 px left to 60 px right of
		// its horizontal centre. A cell at left 0 with width 200 is swiped from x 40 to x 160,
		// with the midpoint on that cell.
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// the swipe's midpoint picks the card
		float x = cell.getLeft() + cell.getWidth() / 2f;
		// Down and up are 50 ms apart, with no move events between them.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 60, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 60, y, 0));
		waitFor(() -> !AppRunner.screenText(guess).contains("猜你喜欢1\n"));
		String after = AppRunner.screenText(guess);
		assertNotEquals(before, after);
		assertTrue(!after.contains("猜你喜欢1\n"));
	}

	@Test
	public void bookedFilmShowsInUserCentreAndRemoveTakesItAway() {
		Activity main = AppRunner.launch();
		MovieActivity movies = open(main, MovieActivity.class, new Intent());
		waitFor(() -> AppRunner.screenText(movies).contains("热映影片1"));
		// a film still to come can be booked (one showing now opens its resources)
		movies.findViewById(R.id.movie_tab_future_tv).performClick();
		waitFor(() -> AppRunner.screenText(movies).contains("热映影片15"));
		ListView future = (ListView) movies.findViewById(R.id.movie_future_lv);
		// The operate button is clicked on the future list's first row, which books that film.
		future.getChildAt(0).findViewById(R.id.movie_now_item_op).performClick();
		// the first booking asks for the sites, all ticked
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.site_choose_ok).performClick();
		// the booking reply arrives before the user centre asks for the list
		long end = System.currentTimeMillis() + 2000;
		// Two full seconds of looper work and 20 ms sleeps run whatever the state, because the
		// booking reply shows no screen change to wait on.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(20);
		}

		// detail_type 2 selects the user-centre list in which the booked film must show.
		UserCenterDetailActivity centre = open(main, UserCenterDetailActivity.class, new Intent().putExtra("detail_type", 2));
		waitFor(() -> AppRunner.screenText(centre).contains("热映影片15"));
		assertTrue(AppRunner.screenText(centre).contains("热映影片15"));
		ListView list = (ListView) centre.findViewById(R.id.user_center_detail_listview);
		// Remove is clicked on the first visible row, which the test takes to be the booked film.
		list.getChildAt(0).findViewById(R.id.user_center_item_remove).performClick();
		waitFor(() -> !AppRunner.screenText(centre).contains("热映影片15"));
		assertTrue(!AppRunner.screenText(centre).contains("热映影片15"));
	}
}
