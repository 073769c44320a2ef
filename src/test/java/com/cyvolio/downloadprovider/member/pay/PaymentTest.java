/*
 * Tests the VIP payment screens against the stub server. orderScreen logs in, opens the pay-way
 * screen with fixed extras, follows its payment row to the order screen and waits for the
 * two-month price. submit taps the order button and returns the text of the next dialog shown. The
 * tests cover an order with no wallet client installed, the price on the user info screen and on
 * the buy dialog, and an order answered as cancelled by an installed wallet.
 */
package com.cyvolio.downloadprovider.member.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;
import static com.cyvolio.downloadprovider.AppRunner.waitForWithClockStill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ui.UserInfoActivity;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentOrderActivity;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentWayActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.TaskDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** Logged in as a non-VIP user, from the pay-way screen (the user tab's pay item) to the order screen's prices. */
	private Activity orderScreen() throws Exception {
		AppRunner.launch();
		LoginManager manager = LoginManager.getInstance();
		manager.login("tester@mail.example", "secret123");
		// The clock is held still while waiting, so no scheduled work runs early.
		waitForWithClockStill(manager::isLoggedIn);
		Intent intent = new Intent().putExtra("paystyle", 2).putExtra("from", 2);
		Activity way = Robolectric.buildActivity(PaymentWayActivity.class, intent).setup().get();
		way.findViewById(R.id.payment_rl).performClick();
		// The tap only records the started intent, and the order screen is built from it.
		Intent next = shadowOf(way).getNextStartedActivity();
		assertEquals(PaymentOrderActivity.class.getName(), next.getComponent().getClassName());
		Activity order = Robolectric.buildActivity(PaymentOrderActivity.class, next).setup().get();
		TextView money = (TextView) order.findViewById(R.id.tv_category_money);
		// The order screen starts at two months. Waiting for "￥30.0" shows the server's prices
		// have been shown.
		waitForWithClockStill(() -> "￥30.0".equals(money.getText().toString()));
		// two months by default; the 12-month price of 168 makes 14 a month
		assertTrue(AppRunner.screenText(order).contains("折合每月14.0元"));
		return order;
	}

	private static String submit(Activity order) throws Exception {
		// The earlier dialog is remembered so the wait ends only when a different dialog is
		// showing, not on one left from before.
		Dialog before = ShadowDialog.getLatestDialog();
		order.findViewById(R.id.ll_buttom_btn).performClick();
		waitForWithClockStill(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_content)).getText().toString();
	}

	@Test
	public void orderWithoutWalletClientStaysUnpaid() throws Exception {
		Activity order = orderScreen();
		assertEquals(order.getString(R.string.pay_client_missing), submit(order));
		// The logged request shows the order went out for user 100001, two months, paid by the
		// client way.
		assertTrue(AppRunner.server().requests().toString()
				.contains("pay.member.example/order?way=client&userid=100001&months=2"));
		assertFalse(LoginManager.getInstance().isVip());
		assertFalse(order.isFinishing());
	}

	@Test
	public void theUserInfoScreenAndThenTheBuyDialogShowTheOneMonthVipPrice() {
		Activity main = AppRunner.launch();
		// Storage and the download service are set up first because the buy dialog is reached from
		// a download task. The finally block shuts the service down even when an assert fails.
		AppRunner.registerStorage();
		AppRunner.startDownloadService();
		try {
			AppRunner.logIn();
			main.findViewById(R.id.main_tab_user).performClick();
			ShadowLooper.idleMainLooper();
			((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("user").getView()
					.findViewById(R.id.user_center_info).performClick();
			UserInfoActivity info = AppRunner.next(main, UserInfoActivity.class);
			TextView price = (TextView) info.findViewById(R.id.user_info_vip_price);
			// The info screen shows the one-month price as "15.0元/月)" once the server's answer is
			// in.
			waitFor(() -> "15.0元/月)".equals(price.getText().toString()));
			// the line reads whole: its label opens what the price closes
			assertEquals("(会员价格:\n15.0元/月)\n", AppRunner.texts((android.view.View) price.getParent()));

			// A task is created so its detail screen's accelerate button can open the buy dialog.
			int taskId = AppRunner.createTask("http://dl.example/files/sample.bin", true);
			TaskDetailActivity detail = AppRunner.openTaskDetail(main, taskId);
			detail.findViewById(R.id.accelerate_panel_btn_start).performClick();
			String buy = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			// The buy dialog writes the same price as the whole number 15 with a space before the
			// unit.
			assertTrue(buy, buy.contains("会员价格:15 元/月"));
		} finally {
			DownloadService.shutdown();
		}
	}

	@Test
	public void walletClientAnswersCancelledAndTheOrderStaysUnpaid() throws Exception {
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.example.wallet";
		// A package named "com.example.wallet" is installed in the shadow package manager, so the
		// wallet client counts as present. The app is launched first because its package manager
		// comes from the launched activity.
		shadowOf(AppRunner.launch().getPackageManager()).installPackage(wallet);
		Activity order = orderScreen();
		order.findViewById(R.id.ll_credit).performClick();
		// Credit is tapped before client, so client is the way chosen when the order is submitted.
		order.findViewById(R.id.ll_client).performClick();
		assertEquals(order.getString(R.string.pay_back), submit(order));
		assertFalse(LoginManager.getInstance().isVip());
	}
}
