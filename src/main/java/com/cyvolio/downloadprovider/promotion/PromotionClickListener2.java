/*
 * Handles clicks on the promotion code screen by switching on the clicked view's id. It copies the
 * stored activation code to the clipboard, starts activation or login, closes or reloads the
 * screen, and sends share buttons to the activity's share helpers. Copy, use and the two weibo
 * shares report a stat action tagged with the activity's channel; the other branches report
 * nothing. Ids not listed reach the default branch and are ignored.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.share2.ShareContentHelper;

final class PromotionClickListener2 implements
View.OnClickListener {
	/**
	 * Screen that supplies the channel, the share text and the methods used by every branch; set
	 * once in the constructor.
	 */
	final PromotionCodeActivity activity;

	PromotionClickListener2(PromotionCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.promotion_btn_copy: {
			// Honeycomb and later use the ClipData clipboard API; older devices fall back to the
			// text clipboard service.
			if (DeviceInfo.hasHoneycomb()) {
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("activationCode",
								PromotionManager2
										.getActivationCode());
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard
						.setText(PromotionManager2.getActivationCode());
			}

			Context applicationContext = activity.getApplicationContext();
			ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
			ToastUtil.showToast(
					applicationContext,
					activity
							.getString(R.string.promotion_code_copy));

			// The copy action is reported after the toast, with the activity's channel.
			StatReporter3.reportTaskAction(
					12002, "click_copy",
					activity.channel);
		}
			break;

		case R.id.promotion_btn_use:
			// A logged-in user goes straight to activation; otherwise login starts with a listener
			// wrapping this handler. The use click is reported in both cases.
			if (LoginManager.getInstance().isLogined()) {
				PromotionCodeActivity.openActivation(activity);
			} else {
				LoginManager.getInstance().login(
						activity,
						new PromotionCodeLoginListener(this),
						6);
			}

			StatReporter3.reportTaskAction(
					12002, "click_use",
					activity.channel);

			break;

		case R.id.titlebar_left:
			activity.finish();
			break;

		case R.id.refreshBtn:
			activity.loadPromotion();
			break;

		case R.id.task_detail_share_sina_weibo:
			PromotionCodeActivity.dismissSharePopup(activity);
			// The popup closes before getShareText. Sharing and its report happen only when
			// the text is non-empty.
			String text = activity.getShareText();
			if (!TextUtils.isEmpty(text)) {
				ShareContentHelper.startWeiboShare(activity,
						9, text);
				StatReporter3.reportTaskAction(
						12002,
						"click_share_sina_weibo", activity.channel);
			}
			break;

		// Same flow as the Sina branch, but with share type 11 instead of 9.
		case R.id.task_detail_share_tencent_weibo:
			PromotionCodeActivity.dismissSharePopup(activity);
			String tencentText = activity.getShareText();
			if (!TextUtils.isEmpty(tencentText)) {
				ShareContentHelper.startWeiboShare(activity,
						11, tencentText);
				StatReporter3.reportTaskAction(
						12002,
						"click_share_tencen_weibo", activity.channel);
			}
			break;

		case R.id.promotion_share_weixin_share:
			PromotionCodeActivity.shareToWeChatFriend(activity);
			break;

		case R.id.promotion_share_weixin_friend_share:
			PromotionCodeActivity.shareToWeChatTimeline(activity);
			break;

		case R.id.promotion_share_more_share:
			PromotionCodeActivity.showMorePopup(activity);
			break;

		default:
			break;
		}
	}


}
