/*
 * Screen of the signed-in user's record, filled from LoginManager. onCreate binds the views, shows
 * what LoginManager already holds, registers three listeners, asks LoginManager to refresh and
 * requests VIP prices for UserInfoPayCallback. onDestroy marks the screen destroyed, removes the
 * same three listeners and closes any dialog. All dialogs go through showDialog, which keeps at
 * most one open.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.pay.net.PaymentTask;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * The signed-in user's record: account, nickname, VIP state, the VIP flow (message 101) or the
 * high-speed quota with the VIP price, the offline quota, and logout. A session the server no
 * longer knows (result code 1 or 2) logs out and says so.
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Messages for this screen go through a CallbackHandler to UserInfoHandlerCallback, which is
	 * given this activity.
	 */
	final CallbackHandler handler = new CallbackHandler(new UserInfoHandlerCallback(this));
	ConfirmDialog dialog;
	/**
	 * Becomes true at the start of onDestroy and never goes back to false.
	 */
	boolean destroyed;
	View vipLayout;
	View flowLayout;
	View flowItemLayout;
	View flowProgressTrack;
	ProgressBar flowProgressBar;
	TextView flowText;
	View highSpeedLayout;
	TextView highSpeedText;
	TextView vipPriceText;
	private TextView accountText;
	private TextView nickNameText;
	private TextView vipText;
	private TextView lixianText;
	/**
	 * Kept in fields so that onDestroy passes the same instances to the remove calls that onCreate
	 * passed to the add calls.
	 */
	private final UserInfoFlowListener flowListener = new UserInfoFlowListener(this);
	private final UserInfoLoginCodeListener codeListener = new UserInfoLoginCodeListener(this);
	private final UserInfoLoginResultListener lixianListener = new UserInfoLoginResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.user_info_title);
		findViewById(R.id.titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accountText = (TextView) findViewById(R.id.user_info_account);
		nickNameText = (TextView) findViewById(R.id.user_info_nickname);
		vipText = (TextView) findViewById(R.id.user_info_vip);
		vipLayout = findViewById(R.id.user_info_vip_ly);
		flowLayout = findViewById(R.id.user_info_flow_ly);
		flowItemLayout = findViewById(R.id.user_info_flow_item);
		flowProgressTrack = findViewById(R.id.user_info_flow_track);
		flowProgressBar = (ProgressBar) findViewById(R.id.user_info_flow_progress);
		flowText = (TextView) findViewById(R.id.user_info_flow_tv);
		highSpeedLayout = findViewById(R.id.user_info_highspeed_ly);
		highSpeedText = (TextView) findViewById(R.id.user_info_highspeed_tv);
		vipPriceText = (TextView) findViewById(R.id.user_info_vip_price);
		lixianText = (TextView) findViewById(R.id.user_info_lixian_tv);
		findViewById(R.id.user_info_logout_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(getString(R.string.user_logout_confirm), new UserInfoLogoutConfirmListener(UserInfoActivity.this));
			}
		});
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.addCapacityListener(flowListener);
		loginManager.addResultCodeListener(codeListener);
		loginManager.addLixianCapacityListener(lixianListener);
		// The views first show what LoginManager already holds; the next call asks LoginManager to
		// refresh.
		refreshUserInfo();
		LoginManager.refreshUserInfo();
		// The user id is sent as text. A good VIP price answer also sets PayConfig's monthly price
		// in PaymentTask.
		new PaymentTask().requestVipPrices(String.valueOf(loginManager.getUserId()), new UserInfoPayCallback(this), this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.removeCapacityListener(flowListener);
		loginManager.removeResultCodeListener(codeListener);
		loginManager.removeLixianCapacityListener(lixianListener);
		// Closing the dialog here keeps a showing dialog from outliving its activity.
		onDialogDismissed();
		super.onDestroy();
	}

	final void refreshUserInfo() {
		LoginManager loginManager = LoginManager.getInstance();
		accountText.setText(loginManager.getUserName());
		nickNameText.setText(loginManager.getNickName());
		// Exactly one of the VIP layout and the high-speed layout is visible: a VIP sees the
		// expiry date and the VIP layout, anyone else sees the high-speed layout.
		boolean vip = loginManager.isVip();
		vipText.setText(vip ? getString(R.string.user_info_vip_until, loginManager.getVipExpireDate()) : getString(R.string.user_info_not_vip));
		vipLayout.setVisibility(vip ? View.VISIBLE : View.GONE);
		highSpeedLayout.setVisibility(vip ? View.GONE : View.VISIBLE);
	}

	final void onLoginExpired() {
		showDialog(getString(R.string.user_login_expired), new UserInfoFinishListener(this));
	}

	final void onDialogDismissed() {
		// Does nothing when there is no dialog; a dialog that is already hidden is only dropped.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}

	final void updateLixianCapacity(int code, LixianCapacityInfo info) {
		// Any other code, or a null info, leaves the old text. Otherwise the text is the used size
		// and the total size, each with two decimals, joined by a slash.
		if (code == 0 && info != null)
			lixianText.setText(FileSizeUtil.formatSizeWithPrecision(info.usedCapacity, 2) + "/"
					+ FileSizeUtil.formatSizeWithPrecision(info.totalCapacity, 2));
	}

	private void showDialog(String message, android.content.DialogInterface.OnClickListener confirm) {
		// Any open dialog is closed first, so a new message never stacks over an old one.
		onDialogDismissed();
		dialog = new ConfirmDialog(this);
		dialog.setMessage(message);
		dialog.setConfirmListener(confirm);
		// Cancel always goes to UserInfoDismissListener; only the confirm action differs between
		// logout and an expired login.
		dialog.setCancelListener(new UserInfoDismissListener(this));
		dialog.show();
	}
}
