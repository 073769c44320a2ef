/*
 * Shows the user-center page: a logged-out panel with login and register, or a member panel with
 * avatar, name, VIP level icon, expiry and a pay-member item, plus a sitcom count and navigation
 * rows. onCreateView inflates and wires the views once, then on every call registers uiHandler
 * with MemberRequestManager and the listener objects with LoginManager; onDestroyView removes them
 * again. The listeners only post messages 3000, 3001 or 3002 to uiHandler, and its
 * UserMessageHandler redraws through refreshLoginState or updates the sitcom count.
 * refreshLoginState needs the views that onCreateView finds.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.VipIconHelper;
import com.cyvolio.downloadprovider.commonview.AnimationDot;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.settings.ui.SettingsItem;
import com.cyvolio.downloadprovider.member.login.CapacityListener;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.FlagListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ResultCodeListener;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.member.login.net.MemberRequestManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.AvatarDrawableHelper;
import com.cyvolio.downloadprovider.util.StringUtils;

/**
 * 个人中心
 */
public class UserFragment extends BaseFragment {
	/**
	 * Message codes matching the literals 3000, 3001 and 3002 that the listener classes and
	 * UserMessageHandler use.
	 */
	private final int MSG_REFRESH = 3000;
	private final int MSG_SET_STATE = 3001;
	private final int MSG_FLOW_UPDATE = 3002;
	/**
	 * Bundle keys matching the literals FlowInfoListener writes.
	 */
	private final String flowTotalKey = "key_flow_total";
	private final String flowUsedKey = "key_flow_used";

	private ScrollView scrollView;
	private View itemLayout;
	private View topLayout;

	/**
	 * The package-visible views here (loggedOutLayout, memberLayout, sitcomCountView, titleView)
	 * are changed directly by UserMessageHandler.
	 */
	View loggedOutLayout = null;
	private View loginLayout;
	private View loginButtonLayout = null;
	private TextView loginTextView = null;
	private AnimationDot loginDot = null;
	private Button registerButton = null;

	View memberLayout = null;
	private View infoLayout;
	private ImageView avatarView = null;
	private TextView userNameView = null;
	private ImageView levelView = null;
	private TextView expireView = null;
	private View payMemberLayout = null;
	private SettingsItem payMemberItem = null;
	private View vodRecordLayout = null;
	private TextView vodRecordView = null;
	private View otherLayout;
	private View sitcomLayout = null;
	TextView sitcomCountView = null;

	TextView titleView = null;
	private LinearLayout settingLayout = null;

	/**
	 * Listener objects are created once with the root view and kept, so onDestroyView removes the
	 * same instances that onCreateView added.
	 */
	private View.OnClickListener clickListener = null;
	private ConnectionStateListener loginCallback = null;
	private FlagListener vipStateCallback = null;
	private ResultCodeListener accountCallback = null;
	private ToggleListener loginStateCallback = null;

	private CapacityListener flowCallback = null;

	/**
	 * Shared LoginManager instance; the listener classes read login and VIP state through this
	 * field.
	 */
	final LoginManager loginManager = LoginManager.getInstance();

	/**
	 * Current logout dialog, written by UserClickListener and set to null when either of its
	 * buttons is pressed.
	 */
	ConfirmDialog logoutDialog = null;

	/**
	 * Formats the VIP expire date with "-" as separator; updateVipState compares the result with
	 * "--" to decide whether a date is shown.
	 */
	final String getExpireTime() {
		return StringUtils.formatDate(loginManager.getVipExpireDate(), "-");
	}

	/**
	 * Acts only when logged in; with false, the expiry view and pay item keep their last content,
	 * while the callers' logged-out and logging-in branches hide payMemberLayout.
	 */
	private void updateVipState(boolean isLogin) {
		if (isLogin) {
			// VIP info is updated before the expiry and tier checks below read it.
			loginManager.updateVipInfo();
			String expireTime = getExpireTime();
			// Expiry shows only for a VIP whose formatted date is not "--", as the date followed
			// by " 到期"; otherwise the view is removed from the layout.
			if (!"--".trim().equals(expireTime) && loginManager.isVip()) {
				expireView.setVisibility(View.VISIBLE);
				expireView.setText(expireTime + " 到期");
			} else {
				expireView.setVisibility(View.GONE);
			}
			// The pay item follows the same tier order as the pay styles in UserClickListener. A
			// non-VIP and an expired platinum or other-tier VIP get the open-VIP title with icon
			// at 67dp converted by dipToPx. Diamond, active platinum and another active VIP get a
			// rebuy or update title without icon, with 134 passed as-is.
			if (!loginManager.isVip()) {
				payMemberItem.setContentWidth(DensityUtils.dipToPx(getApplicationContext(), 67.0F));
				payMemberItem.setTitle(R.string.open_vip);
				payMemberItem.setIconVisibility(View.VISIBLE);
			} else if (loginManager.isDiamondVip()) {
				payMemberItem.setContentWidth(134);
				payMemberItem.setTitle(R.string.rebuy_diamond);
				payMemberItem.setIconVisibility(View.GONE);
			} else if (loginManager.isPlatinumVip()) {
				if (loginManager.isVipExpired()) {
					payMemberItem.setContentWidth(DensityUtils.dipToPx(getApplicationContext(), 67.0F));
					payMemberItem.setTitle(R.string.open_vip);
					payMemberItem.setIconVisibility(View.VISIBLE);
				} else {
					payMemberItem.setContentWidth(134);
					payMemberItem.setTitle(R.string.rebuy_vip);
					payMemberItem.setIconVisibility(View.GONE);
				}
			} else if (loginManager.isVipExpired()) {
				payMemberItem.setContentWidth(DensityUtils.dipToPx(getApplicationContext(), 67.0F));
				payMemberItem.setTitle(R.string.open_vip);
				payMemberItem.setIconVisibility(View.VISIBLE);
			} else {
				payMemberItem.setContentWidth(134);
				payMemberItem.setTitle(R.string.update_vip);
				payMemberItem.setIconVisibility(View.GONE);
			}
		}
	}

	/**
	 * Redraws the page from LoginManager state in three branches: logged in, logging in, or logged
	 * out. Calls come from message 3000 and 3001 handling, onResume and the logout confirm button,
	 * and each one touches views found in onCreateView.
	 */
	final void refreshLoginState() {
		if (loginManager.isLoggedIn()) {
			titleView.setText(R.string.user_center_title);
			memberLayout.setVisibility(View.VISIBLE);
			loginTextView.setText(R.string.login_click_login);
			// Stops the dot animation that the logging-in branch starts.
			loginDot.stopDotAnimation();
			loggedOutLayout.setVisibility(View.GONE);
			payMemberLayout.setVisibility(View.VISIBLE);

			userNameView.setText(loginManager.getUserName());

			// decodeFile gives null when the avatar file is missing or cannot be decoded, and the
			// default avatar is shown instead.
			Bitmap bitmap = BitmapFactory.decodeFile(loginManager.getAvatarPath());

			if (bitmap == null) {
				avatarView.setBackgroundResource(R.drawable.user_center_default_avatar);
			} else {
				// Combines the album frame drawable with the user's bitmap into one avatar
				// drawable.
				Drawable avatar = AvatarDrawableHelper.createAvatarDrawable(
						BitmapFactory.decodeResource(getResources(), R.drawable.user_center_avatar_album), bitmap, getResources());
				avatarView.setBackgroundDrawable(avatar);
			}

			int vipType = loginManager.getVipType();
			int vipLevel = loginManager.getVipLevel();
			// id stays -1 when the level falls outside the chosen tier's table.
			int id = -1;

			if (loginManager.isVip()) {
				if (vipType == 4) {
					int[] diamondIcons = new int[]{
							R.drawable.vip_diamond_01_small, R.drawable.vip_diamond_02_small,
							R.drawable.vip_diamond_03_small, R.drawable.vip_diamond_04_small,
							R.drawable.vip_diamond_05_small, R.drawable.vip_diamond_06_small,
							R.drawable.vip_diamond_07_small, R.drawable.vip_diamond_08_small,
							};
					// The diamond table is 1-based: level 1 picks index 0 and level 8 picks index
					// 7; level 0 or 9 leaves id at -1.
					if (vipLevel > 0 && vipLevel <= diamondIcons.length) {
						id = diamondIcons[vipLevel - 1];
					}
				} else if (vipType == 3) {
					int[] platinumIcons = new int[]{
							R.drawable.vip_experience_small,
							R.drawable.vip_platinum_01_small, R.drawable.vip_platinum_02_small,
							R.drawable.vip_platinum_03_small, R.drawable.vip_platinum_04_small,
							R.drawable.vip_platinum_05_small, R.drawable.vip_platinum_06_small,
							R.drawable.vip_platinum_07_small,
							};
					// The platinum table is 0-based with the experience icon at level 0, so level
					// 3 picks platinum_03; levels 0 to 7 are in range.
					if (vipLevel >= 0 && vipLevel < platinumIcons.length) {
						id = platinumIcons[vipLevel];
					}
				} else if (vipType == 2) {
					int[] normalIcons = new int[]{
							R.drawable.vip_experience_small,
							R.drawable.vip_normal_01_small,	R.drawable.vip_normal_02_small,
							R.drawable.vip_normal_03_small, R.drawable.vip_normal_04_small,
							R.drawable.vip_normal_05_small,	R.drawable.vip_normal_06_small,
							};
					// The normal table is also 0-based with the experience icon first; levels 0 to
					// 6 are in range.
					if (vipLevel >= 0 && vipLevel < normalIcons.length) {
						id = normalIcons[vipLevel];
					}
				} else if (vipType == 1) {
					id = VipIconHelper.getVipIcon(vipLevel);
				} else {
					// A VIP of any other type, like a non-VIP below, gets the upgrade_vip0 icon.
					id = R.drawable.upgrade_vip0;
				}
			} else {
				id = R.drawable.upgrade_vip0;
			}
			levelView.setImageResource(id);
			// Asks for the user info once a session (LoginManager.requestUserInfo), so the redraw
			// that its reply posts (3000) asks nothing more.
			loginManager.requestUserInfo();
			// Expiry text and the pay item are set after the level icon, from the VIP info
			// refreshed inside updateVipState.
			updateVipState(true);
		} else if (loginManager.isLoggingIn()) {
			titleView.setText(R.string.user_center_title);
			memberLayout.setVisibility(View.GONE);
			loggedOutLayout.setVisibility(View.VISIBLE);
			// While logging in, the login button is disabled and the dots animate, so taps cannot
			// start a second login; the logged-out branch enables it again.
			loginButtonLayout.setEnabled(false);
			loginTextView.setText(R.string.user_center_logining);
			loginDot.startDotAnimation();
			registerButton.setVisibility(View.GONE);
			payMemberLayout.setVisibility(View.GONE);
			updateVipState(false);
		} else {
			titleView.setText(R.string.user_center_title);
			memberLayout.setVisibility(View.GONE);
			loginButtonLayout.setEnabled(true);
			loginTextView.setText(R.string.login_click_login);
			loginDot.stopDotAnimation();
			registerButton.setVisibility(View.VISIBLE);
			loggedOutLayout.setVisibility(View.VISIBLE);
			payMemberLayout.setVisibility(View.GONE);
			updateVipState(false);
		}
	}

	/**
	 * Declared before uiHandler because field initializers run in order and the handler is built
	 * from this callback.
	 */
	private final MessageCallback messageCallback = new UserMessageHandler(this);

	/**
	 * Package-visible so the listener classes can post to it; MemberRequestManager also receives
	 * it in onCreateView.
	 */
	final CallbackHandler uiHandler = new CallbackHandler(messageCallback);

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The root view is built once and reused whenever the view is recreated.
		if (mPageRoot == null) {
			// 这个地方一定要做判断
			mPageRoot = (ViewGroup) layoutInflater.inflate(R.layout.user_center_new_new_view, viewGroup, false);
			// Listeners are made only with the first root view; a recreated view reuses them.
			clickListener = new UserClickListener(this);
			loginCallback = new LoginListener(this);
			loginStateCallback = new LoginStateListener(this);
			vipStateCallback = new VipRefreshListener(this);
			accountCallback = new AccountChangeListener(this);
			flowCallback = new FlowInfoListener(this);

			((ImageView)findViewById(R.id.titlebar_left)).setVisibility(View.GONE);
			titleView = (TextView) findViewById(R.id.titlebar_title);
			findViewById(R.id.titlebar_right).setOnClickListener(clickListener);

			loggedOutLayout = findViewById(R.id.user_center_login_ly);
			loginLayout = findViewById(R.id.user_center_login);
			loginLayout.setOnClickListener(clickListener);
			loginButtonLayout = findViewById(R.id.user_center_login_btn_ly);
			loginTextView = (TextView) findViewById(R.id.user_center_login_tv);
			loginDot = (AnimationDot) findViewById(R.id.user_center_login_btn);
			registerButton = (Button) findViewById(R.id.user_center_register_btn);

			memberLayout = findViewById(R.id.user_center_member_ly);

			infoLayout = findViewById(R.id.user_center_info);
			infoLayout.setOnClickListener(clickListener);
			avatarView = (ImageView) findViewById(R.id.user_center_avatar_img);
			avatarView.setOnClickListener(clickListener);
			userNameView = (TextView) findViewById(R.id.user_center_user_name_tv);
			levelView = (ImageView) findViewById(R.id.user_center_user_info_level);
			expireView = (TextView) findViewById(R.id.user_center_user_expire_tv);
			payMemberLayout = findViewById(R.id.user_center_pay_member_ly);
			payMemberItem = (SettingsItem) findViewById(R.id.user_center_pay_member_item);

			vodRecordLayout = findViewById(R.id.user_center_vodrecord_click_ly);
			vodRecordView = (TextView) findViewById(R.id.user_center_vod_record_tv);
			otherLayout = findViewById(R.id.user_center_other_ly);
			sitcomLayout = findViewById(R.id.user_center_sitcom_ly);
			sitcomCountView = (TextView) findViewById(R.id.user_center_sitcom_count_tv);
			settingLayout = (LinearLayout) findViewById(R.id.user_center_setting_ly);
			settingLayout.setOnClickListener(clickListener);

			// The pay item is initialized before its click listener and content are set.
			payMemberItem.init();

			// 动画点的宽度固定为“...”的宽度
			int width = (int) loginDot.getPaint().measureText("...");
			loginDot.setWidth(width);

			avatarView.setOnClickListener(clickListener);
			loginButtonLayout.setOnClickListener(clickListener);
			registerButton.setOnClickListener(clickListener);
			payMemberItem.setOnClickListener(clickListener);
			vodRecordLayout.setOnClickListener(clickListener);
			sitcomLayout.setOnClickListener(clickListener);
			scrollView = (ScrollView) findViewById(R.id.spring_scrollview);
			itemLayout = findViewById(R.id.item_ll);
			topLayout = findViewById(R.id.user_center_top_ly_new);
			// Requests the sitcom recommendation, then reads the count already held; later counts
			// reach updateSitcomCount through uiHandler messages.
			MemberRequestManager.getInstance().requestTeleplayRecommend();
			int allResCount = MemberRequestManager.getInstance().getTvCount();

			// A positive count such as 12 fills the count string with "12"; 0 or a negative value
			// shows the plain title.
			if (allResCount > 0) {
				sitcomCountView.setText(
						getString(
								R.string.user_center_sitcom_count,
								String.valueOf(allResCount)
						)
				);
			} else {
				sitcomCountView.setText(getString(R.string.user_center_sitcom_title));
			}
		}
		// The handler and each listener removed in onDestroyView are added again with every view.
		// Sitcom-count updates arrive through the handler.
		MemberRequestManager.getInstance().start();
		MemberRequestManager.getInstance().addHandler(uiHandler);
		loginManager.addConnectionStateListener(loginCallback);
		loginManager.addToggleListener(loginStateCallback);
		loginManager.addFlagListener(vipStateCallback);
		loginManager.addResultCodeListener(accountCallback);
		loginManager.addCapacityListener(flowCallback);

		// The reused root can still be attached to the previous container; detaching it avoids the
		// exception a ViewGroup throws when adding a view that already has a parent.
		ViewParent viewParent = mPageRoot.getParent();
		if (viewParent != null && (viewParent instanceof ViewGroup)) {
			((ViewGroup) viewParent).removeView(mPageRoot);
		}

		return mPageRoot;
	}

	@Override
	public void onDestroyView() {
		// Queued messages of these four codes are dropped before unregistering.
		uiHandler.removeMessages(1716850698);
		uiHandler.removeMessages(MSG_REFRESH);
		uiHandler.removeMessages(MSG_SET_STATE);
		uiHandler.removeMessages(1716858880);

		// The handler and listeners are removed with the same objects that onCreateView passed in.
		MemberRequestManager.getInstance().removeHandler(uiHandler);
		MemberRequestManager.getInstance().stop();

		loginManager.removeConnectionStateListener(loginCallback);
		loginManager.removeToggleListener(loginStateCallback);
		loginManager.removeFlagListener(vipStateCallback);
		loginManager.removeResultCodeListener(accountCallback);
		loginManager.removeCapacityListener(flowCallback);
		// The base class is called after the unregistering.
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without network, the page is only redrawn from the state LoginManager already holds.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			refreshLoginState();
		} else {
			// With network, auto-login is tried first; when logged in, fresh user and VIP info is
			// requested before the redraw.
			LoginManager.getInstance().checkAutoLogin();
			if (LoginManager.getInstance().isLoggedIn()) {
				LoginManager.getInstance().requestUserInfo();
				LoginManager.requestVipInfo();
			}
			refreshLoginState();
		}
	}
}
