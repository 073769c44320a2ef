package com.cyvolio.downloadprovider.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	private final List<String> events = new ArrayList<String>();

	private LoginManager manager() {
		AppRunner.server();
		LoginManager manager = LoginManager.getInstance();
		AppRunner.logOut();
		manager.addConnectionStateListener((event, code, logged) -> events.add(event + "," + code + "," + logged));
		return manager;
	}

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
		assertEquals("0,0,true", events.get(0));
		assertTrue(manager.isLoggedIn());
		assertEquals(100001L, manager.getUserId());
		assertEquals("tester", manager.getNickName());
		assertFalse(manager.isVip());
		assertEquals("secret123", manager.getPassword());

		manager.logout(true);
		assertFalse(manager.isLoggedIn());
		assertEquals(0L, manager.getUserId());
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
		assertEquals("0,2,false", events.get(0));
		assertEquals(2, LoginState.getInstance().errorCode);
		assertTrue(manager.isLoginFailed());

		manager.login("nobody@mail.example", "secret123");
		waitForEvents(2);
		assertEquals("0,3,false", events.get(1));
		assertFalse(manager.isLoggedIn());
	}
}
