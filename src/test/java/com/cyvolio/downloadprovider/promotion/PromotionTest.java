package com.cyvolio.downloadprovider.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitForWithClockStill;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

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
		waitForWithClockStill(() -> code.isShown() && code.getText().length() > 0);
		String stored = PromotionManager2.getActivationCode();
		assertTrue(stored.matches("[0-9A-F]{12}"));
		assertEquals("会员激活码:" + stored, code.getText().toString());
		assertTrue(AppRunner.screenText(screen).contains("有效期至"));
	}
}
