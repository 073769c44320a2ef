/*
 * Tests LoginManager against the stub server. manager() starts the server, logs out and records
 * each connection-state callback as "event,code,logged" in events. The tests cover a successful
 * login and logout, the error codes for a wrong password and an unknown account, how often the
 * user tab asks for user info, and the session ending when the same account signs in elsewhere.
 */
package com.cyvolio.downloadprovider.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.ui.LoginActivity;
import com.cyvolio.downloadprovider.pad.R;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	/**
	 * JUnit makes a new test object per test, so each test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	private LoginManager manager() {
		AppRunner.server();
		LoginManager manager = LoginManager.getInstance();
		AppRunner.logOut();
		// The listener is added after logOut, so the first recorded entry is the test's own login.
		manager.addConnectionStateListener((event, code, logged) -> events.add(event + "," + code + "," + logged));
		return manager;
	}

	/**
	 * Waits up to 500 turns of 10 ms, about 5 seconds, then asserts the exact count, so a missing
	 * event and an extra one both fail.
	 */
	private void waitForEvents(int count) throws InterruptedException {
		for (int i = 0; i < 500 && events.size() < count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(events.toString(), count, events.size());
	}

	@Test
	public void knownAccountLogsInAsNonVipAndLogsOut() throws Exception {
		LoginManager manager = manager();
		List<Boolean> toggles = new ArrayList<Boolean>();
		manager.addToggleListener(toggles::add);
		manager.login("tester@mail.example", "secret123");
		assertTrue(manager.isLogging());
		waitForEvents(1);
		// Event 0 with code 0 and logged true is the successful login. The logout below reports
		// event 8 with logged false.
		assertEquals("0,0,true", events.get(0));
		assertTrue(manager.isLoggedIn());
		assertEquals(100001L, manager.getUserId());
		assertEquals("tester", manager.getNickName());
		assertFalse(manager.isVip());
		assertEquals("secret123", manager.getPassword());

		manager.logout(true);
		assertFalse(manager.isLoggedIn());
		assertEquals(0L, manager.getUserId());
		// The toggle listener was called once for the login (true) and once for the logout
		// (false).
		assertEquals("[true, false]", toggles.toString());
		assertEquals("8,0,false", events.get(1));
		// The user logged out: no auto login, but the login screen keeps the saved password.
		manager.checkAutoLogin();
		assertFalse(manager.isLogging());
		assertEquals("tester@mail.example", manager.getUserName());
	}

	@Test
	public void wrongPasswordAndUnknownAccountGiveTheLoginScreensCodes() throws Exception {
		LoginManager manager = manager();
		manager.login("tester@mail.example", "wrong");
		waitForEvents(1);
		// A wrong password reports code 2 in both the event and LoginState.errorCode, and an
		// unknown account reports code 3.
		assertEquals("0,2,false", events.get(0));
		assertEquals(2, LoginState.getInstance().errorCode);
		assertTrue(manager.isLoginFailed());

		manager.login("nobody@mail.example", "secret123");
		waitForEvents(2);
		assertEquals("0,3,false", events.get(1));
		assertFalse(manager.isLoggedIn());
	}

	private static long infoRequests() {
		// Counts logged requests to the stub server's user-info path.
		return AppRunner.server().requests().stream().filter(r -> r.contains("login.member.example/info")).count();
	}

	@Test
	public void loggedInOnTheUserTabTheUserInfoIsAskedAFewTimesOnly() {
		Activity main = AppRunner.launch();
		AppRunner.logIn();
		long before = infoRequests();
		main.findViewById(R.id.main_tab_user).performClick();
		long end = SystemClock.uptimeMillis() + 2500;
		// Lets 2.5 seconds of uptime pass, so any repeated info requests the tab makes have time
		// to happen before they are counted.
		AppRunner.waitFor(() -> SystemClock.uptimeMillis() >= end);
		assertTrue(infoRequests() - before < 5);
	}

	@Test
	public void signingInOnAnotherDeviceEndsThisSessionWithTheKickOutNotice() throws Exception {
		Activity main = AppRunner.launch();
		AppRunner.logIn();
		// the other device signs in to the same account
		HttpURLConnection other = (HttpURLConnection) new URL("http://login.member.example/login").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write("account=tester%40mail.example&password=secret123".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, other.getResponseCode());
		other.disconnect();
		// the user tab asks for the user info
		main.findViewById(R.id.main_tab_user).performClick();
		AppRunner.waitFor(() -> !LoginManager.getInstance().isLoggedIn());
		// The forced logout is expected to open LoginActivity with the from-notification flag set.
		Intent notice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getBooleanExtra("bundle_key_is_from_notification", false));
	}
}
