/*
 * Exercises login, its refusals, logout and registration through the user tab. Before each test
 * the app is launched and logged out, the user tab is opened, and its fragment view is kept in
 * tab. next() pulls started intents until one names the wanted activity and builds that activity,
 * so every flow tapping the tab goes through it. submitLogin fills and submits the login screen
 * without waiting, and logIn adds waits for the screen to close and the main screen to show the
 * account.
 */
package com.cyvolio.downloadprovider.frame.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ui.LoginActivity;
import com.cyvolio.downloadprovider.member.login.ui.UnionLoginActivity;
import com.cyvolio.downloadprovider.member.register.ui.RegisterActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.stubhost.RegisterEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Login, its refusals, logout and register, from the user tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The launched main activity, whose shadow records every activity the tab starts.
	 */
	private Activity main;
	/**
	 * Root view of the fragment tagged "user", which the tests search for the tab's buttons and
	 * labels.
	 */
	private View tab;

	@Before
	public void openUserTabLoggedOut() {
		main = AppRunner.launch();
		// LoginManager is a singleton, so logging out here gives every test the same logged-out
		// tab, whatever ran before.
		AppRunner.logOut();
		main.findViewById(R.id.main_tab_user).performClick();
		// Running the looper lets the tab switch's fragment transaction complete, so
		// findFragmentByTag can find "user" below.
		ShadowLooper.idleMainLooper();
		tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("user").getView();
	}

	/**
	 * Consumes started intents in order and drops any that name another class. If none matches,
	 * intent ends null and the assert fails with the class name. setup() takes the built activity
	 * through create, start and resume.
	 */
	private <T extends Activity> ActivityController<T> next(Class<T> cls) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(cls.getSimpleName() + " opened", intent);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Returns as soon as OK is tapped, so each caller decides what to wait for and what to check.
	 */
	private LoginActivity submitLogin(String account, String password) {
		tab.findViewById(R.id.user_center_login).performClick();
		LoginActivity login = next(LoginActivity.class).get();
		((EditText) login.findViewById(R.id.textview_login_user_name)).setText(account);
		((EditText) login.findViewById(R.id.textview_login_user_pwd)).setText(password);
		login.findViewById(R.id.login_ok_layout).performClick();
		return login;
	}

	private void logIn(String account, String password) {
		LoginActivity login = submitLogin(account, password);
		// The login screen closing shows the login was accepted. The second wait gives the tab
		// time to show the account name.
		waitFor(login::isFinishing);
		waitFor(() -> AppRunner.screenText(main).contains(account));
	}

	@Test
	public void knownAccountLogsInAndTheTabShowsItsName() {
		// The logged-out tab shows this prompt until the login below succeeds.
		assertTrue(AppRunner.screenText(main).contains("点击登录"));
		logIn("tester@mail.example", "secret123");
		assertTrue(LoginManager.getInstance().isLoggedIn());
		assertEquals("tester@mail.example", ((TextView) tab.findViewById(R.id.user_center_user_name_tv)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheTip() {
		LoginActivity login = submitLogin("tester@mail.example", "wrong");
		// The tip is a PopupWindow, so it is read from the application's shadow rather than from a
		// dialog.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(login.getString(R.string.user_account_not_match),
				((TextView) tip.getContentView().findViewById(R.id.tip)).getText().toString());
		assertFalse(login.isFinishing());
		assertFalse(LoginManager.getInstance().isLoggedIn());
		// the user tab offers registration again
		waitFor(() -> tab.findViewById(R.id.user_center_register_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void emptyAccountIsRefused() {
		// An account of spaces is cleared from the field, the hint becomes the empty-account hint,
		// and no login starts.
		LoginActivity login = submitLogin("  ", "secret123");
		EditText name = (EditText) login.findViewById(R.id.textview_login_user_name);
		assertEquals("", name.getText().toString());
		assertEquals(login.getString(R.string.user_account_name_empty_hint), name.getHint().toString());
		assertFalse(LoginManager.getInstance().isLogging());
		assertFalse(login.isFinishing());
	}

	@Test
	public void logoutReturnsTheTabToLoggedOut() {
		logIn("tester@mail.example", "secret123");
		// The title bar's right button opens a confirm dialog. Its right button confirms the
		// logout.
		tab.findViewById(R.id.titlebar_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		assertFalse(LoginManager.getInstance().isLoggedIn());
		assertTrue(AppRunner.screenText(main).contains("点击登录"));
		assertFalse(AppRunner.screenText(main).contains("tester@mail.example"));
	}

	@Test
	public void theLoginScreenListsTheMobileUnionLoginsAndOpensOne() {
		tab.findViewById(R.id.user_center_login).performClick();
		LoginActivity login = next(LoginActivity.class).get();
		// The other-login section is shown after the screen opens, so the grid is read only once
		// that section is visible.
		waitFor(() -> login.findViewById(R.id.login_with_other).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) login.findViewById(R.id.login_union_container);
		// login.xml's desktop entry is not for mobiles
		assertEquals(1, grid.getAdapter().getCount());
		// The adapter's first view is passed as the clicked view, as a real tap on the only entry
		// would pass it.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent union = shadowOf(login).getNextStartedActivity();
		UnionLoginActivity page = Robolectric.buildActivity(UnionLoginActivity.class, union).setup().get();
		// The union page's title must match the one mobile entry.
		assertEquals("微博登录", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());
	}

	@Test
	public void afterLogoutTheLoginScreenOffersTheSavedPassword() {
		logIn("tester@mail.example", "secret123");
		tab.findViewById(R.id.titlebar_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		tab.findViewById(R.id.user_center_login).performClick();
		LoginActivity login = next(LoginActivity.class).get();
		// After a logout the password field is filled from the saved password, so OK alone logs in
		// again.
		assertFalse(((EditText) login.findViewById(R.id.textview_login_user_pwd)).getText().toString().isEmpty());
		login.findViewById(R.id.login_ok_layout).performClick();
		waitFor(login::isFinishing);
		assertTrue(LoginManager.getInstance().isLoggedIn());
	}

	@Test
	public void registerTipsAShortPasswordAtTheFirstTap() {
		tab.findViewById(R.id.user_center_register_btn).performClick();
		RegisterActivity register = next(RegisterActivity.class).get();
		((EditText) register.findViewById(R.id.register_account_et)).setText("13912340000");
		((EditText) register.findViewById(R.id.register_name_et)).setText("newbie");
		((EditText) register.findViewById(R.id.register_password_et)).setText("abc");
		register.findViewById(R.id.register_next_btn).performClick();
		// A three-letter password is refused locally on the first tap, so no wait is needed.
		assertEquals(register.getString(R.string.register_error_password_length),
				((TextView) register.findViewById(R.id.register_error_tv)).getText().toString());
	}

	@Test
	public void aTakenAccountKeepsTheServersTipAfterAFormatTip() {
		tab.findViewById(R.id.user_center_register_btn).performClick();
		RegisterActivity register = next(RegisterActivity.class).get();
		EditText account = (EditText) register.findViewById(R.id.register_account_et);
		TextView tip = (TextView) register.findViewById(R.id.register_error_tv);
		account.requestFocus();
		account.setText("fig-at-orchard");
		((EditText) register.findViewById(R.id.register_name_et)).setText("newbie");
		((EditText) register.findViewById(R.id.register_password_et)).setText("abc12345");
		register.findViewById(R.id.register_next_btn).performClick();
		// The malformed account gets the format tip and keeps focus, so the user can correct it in
		// place.
		assertEquals(register.getString(R.string.register_error_account_format), tip.getText().toString());
		assertTrue(account.hasFocus());
		account.setText("13800000000");
		// Focus leaves the account field before the second tap.
		register.findViewById(R.id.register_password_et).requestFocus();
		register.findViewById(R.id.register_next_btn).performClick();
		// The next button is re-enabled once the server's answer is in. From then on the tip must
		// be the server's bind error, not the earlier format tip.
		waitFor(() -> register.findViewById(R.id.register_next_btn).isEnabled());
		assertEquals(register.getString(R.string.register_bind_error), tip.getText().toString());
	}

	@Test
	public void newMobileAccountRegistersWithTheSmsCodeAndLogsIn() {
		String account = "13912345678";
		tab.findViewById(R.id.user_center_register_btn).performClick();
		ActivityController<RegisterActivity> controller = next(RegisterActivity.class);
		RegisterActivity register = controller.get();
		((EditText) register.findViewById(R.id.register_account_et)).setText(account);
		((EditText) register.findViewById(R.id.register_name_et)).setText("newbie");
		((EditText) register.findViewById(R.id.register_password_et)).setText("abc12345");
		register.findViewById(R.id.register_next_btn).performClick();
		// The code step appears only after the server accepts the first step.
		waitFor(() -> register.findViewById(R.id.register_code_step).getVisibility() == View.VISIBLE);
		((EditText) register.findViewById(R.id.register_code_et)).setText(RegisterEndpoints.sentCode(account));
		register.findViewById(R.id.register_submit_btn).performClick();
		waitFor(register::isFinishing);
		// The register screen is destroyed before logging in, so logIn drives a fresh login screen
		// with the new account.
		controller.destroy();

		logIn(account, "abc12345");
		assertTrue(LoginManager.getInstance().isLoggedIn());
	}
}
