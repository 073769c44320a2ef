/*
 * Exercises the promotion flows against the stub promotion endpoints. It claims free traffic twice
 * on one account, reads the activation code screen, drives the benefit centre page's script
 * bridge, and runs a campaign that is active at launch. Started activities are read from the
 * application's shadow queue. dialog and the campaign test drain that queue inside
 * waitForWithClockStill until an intent with the wanted dlg_type appears, then build the activity
 * from it. The campaign test sets static flags on PromotionManager and PromoEndpoints, and
 * restores the endpoint flag in finally.
 */
package com.cyvolio.downloadprovider.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitForWithClockStill;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.benefit.BenefitCenterActivity;
import com.cyvolio.downloadprovider.frame.settings.SettingsIndexActivity;
import com.cyvolio.downloadprovider.member.activation.ui.ActivationActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ui.LoginActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.XLAlarmDialogActivity;
import com.cyvolio.downloadprovider.web.core.JsInterface;
import com.cyvolio.stubhost.PromoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	/**
	 * Launches the main screen and logs in the test account, returning only once the manager
	 * reports a logged-in state.
	 */
	private static Activity loggedIn() throws Exception {
		Activity main = AppRunner.launch();
		LoginManager manager = LoginManager.getInstance();
		manager.login("tester@mail.example", "secret123");
		waitForWithClockStill(manager::isLoggedIn);
		return main;
	}

	/** The next promotion dialog the program opens, of the given type, shown. */
	private static PromotionDialogActivity dialog(int type) throws Exception {
		Intent[] found = new Intent[1];
		waitForWithClockStill(() -> {
			Intent next;
			// Every pending intent is taken off the queue. The last one with the wanted type wins,
			// and intents of other types are dropped.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getIntExtra("dlg_type", -1) == type) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(PromotionDialogActivity.class, found[0]).setup().get();
	}

	@Test
	public void freeFlowIsGrantedOncePerAccount() throws Exception {
		Activity main = loggedIn();
		// The same call is made twice for one account. The first must bring dialog type 4 with the
		// granted amount, and the second type 3 with the already-claimed text.
		PromotionManager3.getInstance().requestOrLogin(true, main);
		PromotionDialogActivity success = dialog(4);
		// the stub grants 5120 MB
		assertTrue(success.messageView.getText().toString().startsWith("你已成功领取5GB高速通道流量，有效期至"));
		success.closeDialog();

		PromotionManager3.getInstance().requestOrLogin(true, main);
		PromotionDialogActivity refused = dialog(3);
		assertEquals("你已经领取过高速通道流量", refused.messageView.getText().toString());
	}

	@Test
	public void codeScreenShowsTheServersCode() throws Exception {
		loggedIn();
		// as the benefit centre's message 1050 opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionCodeActivity.class)
				.putExtra("key_promotion_type", 2);
		Activity screen = Robolectric.buildActivity(PromotionCodeActivity.class, intent).setup().get();
		TextView code = (TextView) screen.findViewById(R.id.promotion_activation_code);
		// The code arrives asynchronously, so the wait is for the view to be shown with text in
		// it.
		waitForWithClockStill(() -> code.isShown() && code.getText().length() > 0);
		String stored = PromotionManager2.getActivationCode();
		// The stored code must be twelve upper-case hex characters, and the screen shows it after
		// the fixed prefix.
		assertTrue(stored.matches("[0-9A-F]{12}"));
		assertEquals("会员激活码:" + stored, code.getText().toString());
		assertTrue(AppRunner.screenText(screen).contains("有效期至"));
	}

	/** The page script's bridge of a web view. */
	private static JsInterface bridge(View webView) {
		// Looks up the object registered on the web view under JsInterface.NAME. Calling its
		// methods stands in for the page's script.
		return (JsInterface) shadowOf((android.webkit.WebView) webView).getJavascriptInterface(JsInterface.NAME);
	}

	/** The screen a call of the page's script opens. */
	private static Intent opened(Runnable call) {
		call.run();
		ShadowLooper.idleMainLooper();
		// Idling the main looper first lets calls that post their work start the activity before
		// the queue is read. Null comes back if nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The benefit centre's page reaches login, the code screens, activation and the promotion list, whose page reaches activation. */
	@Test
	public void benefitPageCallsOpenThePromotionScreens() {
		// Reaches the benefit centre as a user would, with the account logged out: user tab, the
		// settings entry in the user fragment, then the benefit entry.
		Activity main = AppRunner.launch();
		AppRunner.logOut();
		main.findViewById(R.id.main_tab_user).performClick();
		ShadowLooper.idleMainLooper();
		((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("user").getView()
				.findViewById(R.id.user_center_setting_ly).performClick();
		SettingsIndexActivity settings = AppRunner.next(main, SettingsIndexActivity.class);
		settings.findViewById(R.id.settings_index_benefit).performClick();
		BenefitCenterActivity benefit = AppRunner.next(settings, BenefitCenterActivity.class);
		JsInterface page = bridge(benefit.findViewById(R.id.benefit_promotion_browser_webview));

		assertEquals(LoginActivity.class.getName(), opened(page::login).getComponent().getClassName());
		assertEquals(PromotionCodeActivity.class.getName(), opened(page::openActivationCode).getComponent().getClassName());
		// A type passed to the bridge as the string "2" must arrive as the int extra 2.
		assertEquals(2, opened(() -> page.openActivationCodeOfType("2")).getIntExtra("key_promotion_type", -1));
		assertEquals(ActivationActivity.class.getName(), opened(() -> page.openActivation("benefit")).getComponent().getClassName());
		String url = "http://m.appcenter.example/v2/channel/activity_list.html";
		PromotionListActivity list = Robolectric.buildActivity(PromotionListActivity.class,
				opened(() -> page.openPromotionList(url))).setup().get();
		// The list screen must load the URL it was opened with, and its own bridge must open
		// activation for a URL with a fragment.
		assertEquals(url, shadowOf(list.webView).getLastLoadedUrl());
		assertEquals(ActivationActivity.class.getName(),
				opened(() -> bridge(list.webView).openActivation(url + "#activate")).getComponent().getClassName());
	}

	/** A campaign running at the start: the main screen offers its code, and the offer leads to the code and its share row. */
	@Test
	public void campaignAtTheStartOffersTheCodeAndItsShareRow() throws Exception {
		// the manager is one for the process: an earlier test's start has asked already
		PromotionManager.requestFinished = false;
		PromoEndpoints.campaignRunning = true;
		try {
			AppRunner.launch();
			// the answer brings the offer of its type (2) and the promotion list's notice, in either order
			Intent[] offered = new Intent[2];
			// The two intents may come in either order. Each drained intent goes to slot 0 if its
			// dlg_type is 2 and to slot 1 otherwise, so a later intent of the same kind overwrites
			// an earlier one.
			waitForWithClockStill(() -> {
				Intent next;
				while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					offered[next.getIntExtra("dlg_type", -1) == 2 ? 0 : 1] = next;
				}
				return offered[0] != null && offered[1] != null;
			});
			// The second intent is the promotion list's notice, told apart by its type extra.
			assertEquals(XLAlarmDialogActivity.TYPE_PROMOTION_CODE, offered[1].getIntExtra("type", 0));
			PromotionDialogActivity offer = Robolectric.buildActivity(PromotionDialogActivity.class, offered[0]).setup().get();
			assertEquals("新春福利活动", offer.titleView.getText().toString());
			// Tapping the offer's detail starts the code screen, which is built from the next
			// started intent. On this path the share row must be shown.
			offer.detailView.performClick();
			Activity screen = Robolectric.buildActivity(PromotionCodeActivity.class,
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
			TextView code = (TextView) screen.findViewById(R.id.promotion_activation_code);
			waitForWithClockStill(() -> code.isShown() && code.getText().length() > 0);
			assertEquals("会员激活码:" + PromotionManager2.getActivationCode(), code.getText().toString());
			assertTrue(screen.findViewById(R.id.promotion_share_layout).isShown());
		} finally {
			// Reset so that later tests see no running campaign.
			PromoEndpoints.campaignRunning = false;
		}
	}
}
