/*
 * Checks that the square's hot groups come from the stub server and are kept. The SquareDataProxy
 * singleton is cleared by reflection, a fresh proxy is made with a change listener, and the main
 * looper is pumped for up to 15 seconds until the listener fires. The proxy's groups,
 * BusinessDataCenter's copy and the next request time saved in SharedPreferences are then checked.
 */
package com.cyvolio.downloadprovider.frame.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.BusinessDataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The square's data: the hot groups come from the server, are kept, and the server is not asked
 * again until the next request time.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareDataProxyTest {

	@Test
	public void hotGroupsComeFromTheServerAndAreKeptUntilTheNextRequestTime() throws Exception {
		AppRunner.server();
		// a new process: the proxy an earlier test's home tab made is gone
		java.lang.reflect.Field instance = SquareDataProxy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulling the static "instance" field makes getInstance build a new proxy, so the request
		// is sent here rather than answered from a proxy an earlier test left behind.
		instance.set(null, null);
		SquareDataProxy proxy = SquareDataProxy.getInstance();
		// A one-element array lets the listener lambda set a flag the loop can read.
		boolean[] changed = new boolean[1];
		proxy.setListener(() -> changed[0] = true);
		long end = System.currentTimeMillis() + 15000;
		while (!changed[0]) {
			assertTrue("no square answer", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(5, proxy.getHotGroups().size());
		assertEquals("Trailers group", proxy.getHotGroups().get(0).groupName);
		assertEquals("Trailers group", BusinessDataCenter.getInstance().getHotGroups().get(0).groupName);
		// The default of 0 makes a missing "next_request_time" key fail the check below, the same
		// as a time already past.
		long next = BrothersApplication.instance.getSharedPreferences("SquareDataProxy", 0).getLong("next_request_time", 0);
		assertTrue(next > System.currentTimeMillis());
	}
}
