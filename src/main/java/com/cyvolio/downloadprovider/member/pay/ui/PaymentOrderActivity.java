/*
 * Runs the order screen for buying or upgrading a membership. onCreate reads the "paystyle" extra:
 * 0 builds the upgrade layout and asks PaymentTask for upgrade details, and any other value builds
 * the buy layout, with 1 to 3 also loading a month price list. The static handle* methods take
 * those replies and fill fields and views, or show dialogs. The user picks a channel with the
 * radio rows, which sets payWay. The bottom button sends a client, wap or credit order; those
 * request methods show the progress image and lock the controls. Dialogs live in static fields so
 * onDestroy can close them.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.pay.client.ClientPayHelper;
import com.cyvolio.downloadprovider.member.pay.client.PayClientChecker;
import com.cyvolio.downloadprovider.member.pay.net.PayResult;
import com.cyvolio.downloadprovider.member.pay.net.PayStateListener;
import com.cyvolio.downloadprovider.member.pay.net.PaymentTask;
import com.cyvolio.downloadprovider.member.pay.net.PriceInfo;
import com.cyvolio.downloadprovider.member.pay.net.UpdateInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.StringUtils;

import java.lang.ref.SoftReference;

public class PaymentOrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Upgrade-only views, looked up only when payStyle is 0 and left null otherwise;
	 * handleUpdateInfoResult writes the days and money views.
	 */
	private View updateOrderLayout;
	TextView updateMoneyText;
	private TextView updateUsernameText;
	private TextView vipDateText;
	TextView updateDaysText;

	/**
	 * Buy-only views, found only when payStyle is not 0; refreshPriceView writes categoryMoneyText
	 * and buyTimeExplainText, so it belongs to the buy layout.
	 */
	private TextView categoryTitleText;
	private TextView categoryMoneyText;
	private TextView buyTimeExplainText;

	private RelativeLayout bottomButton;
	private View backButton;
	private TextView titleText;
	private PaySlipView paySlipView;
	private LinearLayout buyOrderLayout;
	private RadioButton clientRadio;
	private RadioButton wapRadio;
	private RelativeLayout clientLayout;
	private RelativeLayout wapLayout;
	private RadioButton creditRadio;
	private RelativeLayout creditLayout;
	ImageView progressImage;
	TextView clientText;
	TextView miniUpdateStateText;//迷你会员升级差价提示

	/**
	 * Soft reference to this activity, created in onCreate and handed to every PaymentTask request
	 * as its context.
	 */
	SoftReference<PaymentOrderActivity> activityRef;

	long userId;

	/**
	 * Months being bought; refreshPriceView resets it to defaultMonth, and getPayDays counts each
	 * month as 31 days.
	 */
	int monthNum = 0;

	/**
	 * Month count preselected on the buy layout; its price is read from monthPrices under this
	 * key.
	 */
	int defaultMonth = 2;
	// 加速充值的时候 taskId
	int accelerateTaskId = -1;

	/**
	 * canExit gates the back key in onKeyDown and canGoBack the title-bar back; both go false when
	 * the order button is tapped, and the reply handlers set them true again.
	 */
	boolean canExit = true;

	/**
	 * Selected channel, one of "safe", "wap" or "credit"; onCreate starts it at "safe" and onClick
	 * compares against these literals to pick the request method.
	 */
	String payWay;

	/**
	 * Mirrors the bottom button's clickability; an order is sent only while it is true, and
	 * loading prices or upgrade info clears it.
	 */
	private boolean bottomEnabled = true;

	boolean loading = false;

	/**
	 * Read from the "from" extra (default 1) and forwarded to PaymentWebActivity as "fromwhere".
	 */
	int fromWhere;

	boolean canGoBack = true;

	/**
	 * -1 until onCreate reads the "paystyle" extra; 0 means an upgrade priced in days, and 1, 2
	 * and 3 load month prices and choose the title.
	 */
	int payStyle = -1;

	String nowDate = "";

	/**
	 * Upgrade days from the server; handleUpdateInfoResult zeroes bonusDays, and getMonthNum and
	 * getPayDays add the two for the upgrade total.
	 */
	int days;
	int bonusDays;

	/**
	 * Split of the upgrade cost; the extra hint text appears only when vipDays and vipPrice are
	 * both positive.
	 */
	int normalDays;
	int vipDays;

	double normalPrice;
	double vipPrice;

	/**
	 * Static so the static dismissLoadingDialog can reach it; shown in onCreate and dismissed on
	 * successful prices or upgrade info, on a price error, on back, or in onDestroy.
	 */
	static private ProgressDialog loadingDialog;

	/**
	 * Latest confirm dialog, kept static so dismissPromptDialog and onDestroy can close it.
	 */
	static ConfirmDialog promptDialog;
	
	static InfoDialog noticeDialog;

	/**
	 * Price by month count under keys 1 to 12, filled by handlePriceResult.
	 */
	SparseArray<Double> monthPrices;

	/**
	 * Given to every PaymentTask request; onDestroy sets it to null.
	 */
	PayStateListener payCallback = new PaymentStateListener(this);

	Handler payHandler = new PaymentResultHandler(this);
	
	DialogInterface.OnClickListener dialogListener = new PaymentDismissListener(this);

	DialogInterface.OnClickListener quitListener = new PaymentFinishListener(this);
	

	/**
	 * 启动网页充值Activity
	 */
	final void startPaymentWeb(int payMethod) {
		Intent intent = new Intent();
		
		// The order URL starts out built from the month count; for an upgrade it is rebuilt from
		// days and bonusDays.
		intent.putExtra("paystyle", payStyle);
		int monthNum = -1;
		String orderUrl = (PaymentTask.buildOrderUrl(userId + "", payMethod,
				this.monthNum));
		if (payStyle == 0) {
			orderUrl = PaymentTask.buildOrderUrl(userId + "", payMethod, days,
					bonusDays);
			monthNum = getMonthNum();
		}
		
		intent.putExtra("nowdate", nowDate);
		intent.putExtra("monthNum", monthNum);
		
		hideProgress();
		intent.putExtra("orderUrl", orderUrl);
		new StringBuilder("orderUrl==").append(orderUrl);
		// This second "monthNum" extra replaces the one set above, so the web screen receives
		// getMonthNum(): days plus bonus days for an upgrade, otherwise the month count.
		intent.putExtra("monthNum", getMonthNum());

		intent.putExtra("fromwhere", fromWhere);

		intent.putExtra("payway", payWay);

		intent.putExtra("accelerate_task_id", accelerateTaskId);

		intent.setClass(PaymentOrderActivity.this, PaymentWebActivity.class);
		// Request code 2 is the one onActivityResult checks before refreshing user info and
		// finishing.
		startActivityForResult(intent, 2);
	}

	final void requestClientPay(long userId, int monthNum) {
		// Shows the progress image and locks the channel controls before the asynchronous order;
		// onResume and the result handlers later hide or unlock them.
		showProgress();
		disableButtons();
		new PaymentTask(true).payByClient(userId + "", monthNum,
				payCallback, activityRef.get());
	}

	/**
	 * Upgrade variant that sends days and bonusDays instead of a month count.
	 */
	final void requestClientPay(long userId, int days, int bonusDays) {
		showProgress();
		disableButtons();
		new PaymentTask(true).payByClient(userId + "", days, bonusDays,
				payCallback, activityRef.get());
	}

	/**
	 * 处理下单结果
	 */
	static void handleOrderResult(PaymentOrderActivity activity, int payMethod,
			PayResult result) {
		// Both exit flags reopen first, so the user can leave whatever the reply is.
		activity.canExit = true;
		activity.canGoBack = true;
		// A null result still opens the web pay page, as code 0 does; code 7 shows only an info
		// dialog, and any other code shows a confirm dialog whose listener is given the activity.
		if (result == null) {
			activity.startPaymentWeb(payMethod);
		} else {
			int code = result.code;
			String message = result.message;
			if (code == 7) {
				noticeDialog = StringUtils.createInfoDialog(activity, message,
						activity.getResources().getString(R.string.isee), null);
				noticeDialog.show();
			} else if (code == 0) {
				activity.startPaymentWeb(payMethod);
			} else {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentMethodListener(activity), activity.dialogListener);
				promptDialog.show();
			}
			// Runs for every non-null result; the null path hides progress inside startPaymentWeb
			// instead.
			activity.hideProgress();
		}
	}

	/**
	 * 根据返回码显示支付结果对话框
	 */
	static void showPayErrorDialog(PaymentOrderActivity activity, int code,
			String message) {
		// Codes 1 to 7 each get a confirm dialog with their own positive listener; code 3 pairs it
		// with quitListener and the rest with dialogListener. Codes outside 0 to 8 show nothing.
		if (code != 0 && code != 8) {
			if (code == 1) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentCreditListener(activity), activity.dialogListener);
				promptDialog.show();
			} else if (code == 2) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentWapListener(activity), activity.dialogListener);
				promptDialog.show();
			} else if (code == 3) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentCloseListener(activity), activity.quitListener);
				promptDialog.show();
			} else if (code == 4) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentSubmitListener(activity), activity.dialogListener);
				promptDialog.show();
			} else if (code == 5) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentWapSubmitListener(activity), activity.dialogListener);
				promptDialog.show();
			} else if (code == 6) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentCreditSubmitListener(activity), activity.dialogListener);
				promptDialog.show();
			} else if (code == 7) {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentRetryListener(activity), activity.dialogListener);
				promptDialog.show();
			}
		} else {
			// Codes 0 and 8 share a dialog with a quit button and a listener that is given the
			// code.
			new StringBuilder("PaymentOrderActivity=").append(activity.isFinishing());
			promptDialog = StringUtils.createConfirmDialog(activity, message,
					R.string.quit, new PaymentRetryDialogListener(activity, code),
					activity.quitListener);
			promptDialog.show();
		}
	}

	/**
	 * 处理包月价格列表
	 */
	static void handlePriceResult(PaymentOrderActivity activity,
			PriceInfo priceInfo) {
		// A null priceInfo changes nothing.
		if (priceInfo != null) {
			if (priceInfo.code == 0) {
				double[] prices = priceInfo.prices;
				activity.monthPrices = new SparseArray<Double>();
				// Copies prices[0..11] into keys 1..12, so the array needs at least twelve
				// entries; prices[1] becomes the 2-month price used as the default.
				for (int i = 0; i <= 11; i++) {
					activity.monthPrices.put(i + 1, prices[i]);
				}
				activity.refreshPriceView();
				// promotionFlag 1 swaps the client row's text.
				if (priceInfo.promotionFlag == 1) {
					activity.clientText.setText(R.string.paypal_active);
				}
				dismissLoadingDialog();
			} else {
				// Any non-zero code closes the loading dialog and offers a confirm dialog with a
				// quit button.
				dismissLoadingDialog();
				promptDialog = StringUtils.createConfirmDialog(activity,
						activity.getResources().getString(R.string.network_exception),
						R.string.quit, new PaymentQueryListener(activity),
						activity.quitListener);
				promptDialog.show();
			}
		}
	}

	/**
	 * 处理客户端支付下单结果
	 */
	static void handleClientPayResult(PaymentOrderActivity activity,
			PayResult result) {
		// code starts at -1, so a null result falls into the failure branch.
		int code = -1;
		String message = "";
		String orderInfo;
		if (result != null) {
			orderInfo = result.orderInfo;
			code = result.code;
			message = result.message;
		} else {
			orderInfo = null;
		}
		if (code == 0) {
			// With a good order but PayClientChecker reporting the client unavailable, the screen
			// just unlocks and shows no message.
			if (!new PayClientChecker(activity).isAvailable()) {
				activity.hideProgress();
				activity.enableButtons();
				activity.canExit = true;
				activity.canGoBack = true;
			} else {
				try {
					// Hands the order string to ClientPayHelper together with payHandler and the
					// activity; any exception unlocks the screen and shows a short toast.
					new ClientPayHelper().pay(orderInfo, activity.payHandler, activity);
				} catch (Exception e) {
					activity.hideProgress();
					activity.enableButtons();
					activity.canExit = true;
					activity.canGoBack = true;
					Toast.makeText(activity.getApplicationContext(),
							R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// On failure the exit flags reopen and progress hides; code 7 shows an info dialog and
			// any other code a confirm dialog.
			activity.canExit = true;
			activity.canGoBack = true;
			activity.hideProgress();
			if (code == 7) {
				noticeDialog = StringUtils.createInfoDialog(activity, message,
						activity.getResources().getString(R.string.isee), null);
				noticeDialog.show();
			} else {
				promptDialog = StringUtils.createConfirmDialog(activity, message, 0,
						new PaymentChannelListener(activity), activity.dialogListener);
				promptDialog.show();
			}
		}
	}

	/**
	 * 处理升级订单信息
	 */
	static void handleUpdateInfoResult(PaymentOrderActivity activity,
			UpdateInfo updateInfo) {
		if (updateInfo != null) {
			int code = updateInfo.code;
			if (code == 0) {
				// On code 0 the upgrade days and amount fill the upgrade views and bonus days
				// reset to 0.
				activity.days = updateInfo.days;
				activity.bonusDays = 0;
				activity.updateDaysText.setText(String.valueOf(activity.days) + "\u5929");
				double money = updateInfo.money;
				activity.updateMoneyText.setText(String.valueOf(money));
				if (updateInfo.promotionFlag == 1) {
					activity.clientText.setText(R.string.paypal_active);
				}
				activity.vipDays = updateInfo.vipDays;
				activity.vipPrice = updateInfo.vipPrice;
				// The hint lists both prices when normalDays and normalPrice are also positive,
				// and falls back to a fixed text otherwise.
				if (activity.vipDays > 0 && activity.vipPrice > 0) {
					activity.miniUpdateStateText.setVisibility(View.VISIBLE);
					activity.miniUpdateStateText.setTextColor(0xFFFF0000);
					activity.miniUpdateStateText.setTextSize(12.0F);
					activity.normalDays = updateInfo.normalDays;
					activity.normalPrice = updateInfo.normalPrice;
					if (activity.normalDays > 0 && activity.normalPrice > 0) {
						StringBuilder builder = new StringBuilder("\u8ff7\u4f60\u4f1a\u5458 ");
						builder.append(activity.vipPrice).append(" \u5143 +");
						builder.append("\u666e\u901a\u4f1a\u5458 ")
								.append(activity.normalPrice).append(" \u5143");
						activity.miniUpdateStateText.setText(builder);
					} else {
						activity.miniUpdateStateText
								.setText("\u8ff7\u4f60\u4f1a\u5458\u5347\u7ea7\u767d\u91d1\u4f1a\u5458\u9700\u6708\u8865\u5dee\u4ef710\u5143");
					}
				}
				dismissLoadingDialog();
			} else if (code == 1) {
				noticeDialog = StringUtils.createInfoDialog(activity,
						"\u65e0\u53ef\u5347\u7ea7\u8ba2\u5355",
						"\u6211\u77e5\u9053\u4e86", activity.quitListener);
				noticeDialog.show();
			} else {
				dismissLoadingDialog();
				promptDialog = StringUtils.createConfirmDialog(activity,
						activity.getResources().getString(R.string.network_exception),
						R.string.quit, new PaymentCloseListener(activity),
						activity.quitListener);
				promptDialog.show();
			}
		}
	}

	/**
	 * Same locking as requestClientPay, followed by a wap order by month count.
	 */
	final void requestWapPay(long userId, int monthNum) {
		showProgress();
		disableButtons();
		new PaymentTask(true).payByWap(userId + "", monthNum,
				payCallback, activityRef.get());
	}

	final void requestWapPay(long userId, int days, int bonusDays) {
		showProgress();
		disableButtons();
		new PaymentTask(true).payByWap(userId + "", days, bonusDays,
				payCallback, activityRef.get());
	}

	final void refreshPriceView() {
		// Resets the selection to defaultMonth before pricing it.
		monthNum = defaultMonth;
		double perMonth = 0;
		double payValue = 0;
		// Without prices both values stay 0, so the money text shows "￥0.0" and the explanation
		// keeps its default text.
		if (monthPrices != null && monthPrices.size() > 0) {
			payValue = monthPrices.get(defaultMonth);
			// perMonth is the 12-month price divided by 12.
			perMonth = monthPrices.get(12) / 12;
		}

		String payValueString = "￥" + payValue;
		categoryMoneyText.setText(payValueString);
		if (perMonth > 0) {
			// Rounds to one decimal: a 12-month price of 100 gives 8.333…, then round(83.33) = 83,
			// and 83 / 10 = 8.3.
			String monthString = Float.toString(Math
					.round(perMonth * 10) / (float) 10);
			String payText = String.format(
					getString(R.string.category_describe), monthString);

			buyTimeExplainText.setText(payText);
		}

	}

	/**
	 * Same locking as requestClientPay, followed by a credit order.
	 */
	final void requestCreditPay(long userId, int monthNum) {
		showProgress();
		disableButtons();
		new PaymentTask(true).payByCredit(userId + "", monthNum,
				payCallback, activityRef.get());
	}

	final void requestCreditPay(long userId, int days, int bonusDays) {
		showProgress();
		disableButtons();
		new PaymentTask(true).payByCredit(userId + "", days,
				bonusDays, payCallback, activityRef.get());
	}

	final void loadOrderInfo() {
		disableBottomButton();
		disableButtons();
		// payStyle 1 and 2 load VIP prices and 3 loads diamond prices; an upgrade goes through
		// requestUpdateInfo instead.
		if (payStyle == 1 || payStyle == 2) {
			new PaymentTask(true).requestVipPrices(userId + "",
					payCallback, activityRef.get());
		} else if (payStyle == 3) {
			new PaymentTask(true).requestDiamondPrices(userId + "",
					payCallback, activityRef.get());
		}
	}

	/**
	 * Sets canExit and always returns true.
	 */
	static boolean allowExit(PaymentOrderActivity activity) {
		activity.canExit = true;
		return true;
	}

	/**
	 * 请求升级订单信息
	 */
	final void requestUpdateInfo() {
		disableBottomButton();
		disableButtons();
		new PaymentTask(true).requestUpdateInfo(userId + "", payCallback,
				activityRef.get());
	}

	static boolean allowGoBack(PaymentOrderActivity activity) {
		activity.canGoBack = true;
		return true;
	}

	private void showProgress() {
		loading = true;
		// Both show and hide post message 0 to hideProgressHandler after 500 ms, so neither may
		// run before onCreate creates it.
		hideProgressHandler.sendEmptyMessageDelayed(0, 500);
		progressImage.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		loading = false;
		hideProgressHandler.sendEmptyMessageDelayed(0, 500);
		progressImage.setVisibility(View.GONE);
	}

	private void disableButtons() {
		// paySlipView is toggled only outside upgrade mode; the six channel rows and radios are
		// toggled every time.
		if (payStyle != 0) {
			paySlipView.setSlipEnabled(false);
		}
		clientLayout.setClickable(false);
		wapLayout.setClickable(false);
		creditLayout.setClickable(false);
		clientRadio.setClickable(false);
		wapRadio.setClickable(false);
		creditRadio.setClickable(false);
	}

	final void enableButtons() {
		if (payStyle != 0) {
			paySlipView.setSlipEnabled(true);
		}
		clientLayout.setClickable(true);
		wapLayout.setClickable(true);
		creditLayout.setClickable(true);
		clientRadio.setClickable(true);
		wapRadio.setClickable(true);
		creditRadio.setClickable(true);
	}

	final void enableBottomButton() {
		bottomEnabled = true;
		bottomButton.setClickable(true);
	}

	private void disableBottomButton() {
		bottomEnabled = false;
		bottomButton.setClickable(false);
	}

	static void dismissPromptDialog() {
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
	}

	/**
	 * 升级时返回升级天数，否则按每月31天折算
	 */
	static int getPayDays(PaymentOrderActivity activity) {
		// Example: monthNum 3 gives 93 days; an upgrade with days 40 and bonusDays 0 gives 40.
		return activity.payStyle == 0 ? activity.days + activity.bonusDays
				: activity.monthNum * 31;
	}

	static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final int getMonthNum() {
		// For an upgrade this returns days, not months, and startPaymentWeb sends it as
		// "monthNum".
		if (payStyle == 0) {
			return days + bonusDays;
		}
		return monthNum;
	}

	Handler hideProgressHandler;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			// Any result other than 10 from the web pay screen refreshes user and VIP info, calls
			// notifyUserInfoChanged, and finishes this screen with result 1.
			if (resultCode != 10) {
				LoginManager.getInstance().refreshUserInfo();
				LoginManager.getInstance().refreshVipInfo();
				LoginManager.getInstance();
				LoginManager.notifyUserInfoChanged();
				setResult(1);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			new StringBuilder("common_title_bar_back").append(canExit);
			// Title back closes only when canGoBack is set; bottomEnabled is cleared first so a
			// later order tap sends nothing.
			if (canGoBack) {
				bottomEnabled = false;
				finish();
			}
			break;
		case R.id.ll_buttom_btn:
			// Locks exit and the channel controls up front; a request goes out only when no
			// progress image is showing and bottomEnabled holds, and an upgrade uses the day-based
			// overload.
			canExit = false;
			canGoBack = false;
			disableButtons();
			if (!progressImage.isShown()) {
				if ("safe".equals(payWay)) {
					if (bottomEnabled) {
						if (payStyle == 0) {
							requestClientPay(userId, days, bonusDays);
						} else {
							requestClientPay(userId, monthNum);
						}
					}
				} else if ("wap".equals(payWay)) {
					if (bottomEnabled) {
						if (payStyle == 0) {
							requestWapPay(userId, days, bonusDays);
						} else {
							requestWapPay(userId, monthNum);
						}
					}
				} else if ("credit".equals(payWay)) {
					if (bottomEnabled) {
						if (payStyle == 0) {
							requestCreditPay(userId, days, bonusDays);
						} else {
							requestCreditPay(userId, monthNum);
						}
					}
				}
			}
			break;
		case R.id.ll_client:
		case R.id.rb_client:
			// Row and radio taps share a case, and all three radios are set by hand so exactly one
			// stays checked.
			clientRadio.setChecked(true);
			wapRadio.setChecked(false);
			creditRadio.setChecked(false);
			payWay = "safe";
			break;
		case R.id.ll_wap:
		case R.id.rb_wap:
			clientRadio.setChecked(false);
			wapRadio.setChecked(true);
			creditRadio.setChecked(false);
			payWay = "wap";
			break;
		case R.id.ll_credit:
		case R.id.rb_credit:
			clientRadio.setChecked(false);
			wapRadio.setChecked(false);
			creditRadio.setChecked(true);
			payWay = "credit";
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_get_order);
		// Defaults to -1, which shows the buy layout but loads no prices.
		payStyle = getIntent().getIntExtra("paystyle", -1);
		nowDate = getIntent().getStringExtra("nowdate");

		// 取得从页面传过来的值
		fromWhere = getIntent().getIntExtra("from", 1);

		accelerateTaskId = getIntent().getIntExtra("accelerate_task_id", -1);

		// Must come before any request, since each PaymentTask call receives activityRef.get().
		activityRef = new SoftReference<PaymentOrderActivity>(this);
		new StringBuilder("mNowDate=").append(nowDate);

		hideProgressHandler = new ActivityDrawableHandler(this);

		// Only the current payStyle's layout is looked up, so the other layout's views stay null.
		if (payStyle == 0) {
			updateOrderLayout = findViewById(R.id.update_order_layout);
			updateOrderLayout.setVisibility(View.VISIBLE);
			updateUsernameText = (TextView) findViewById(R.id.tv_update_username_value);
			vipDateText = (TextView) findViewById(R.id.tv_vip_date_value);
			updateDaysText = (TextView) findViewById(R.id.tv_update_days_value);
			updateMoneyText = (TextView) findViewById(R.id.tv_update_money_value);
		} else {
			categoryTitleText = (TextView) findViewById(R.id.tv_category_title);
			buyOrderLayout = (LinearLayout) findViewById(R.id.buy_order_layout);
			buyOrderLayout.setVisibility(View.VISIBLE);
			categoryMoneyText = (TextView) findViewById(R.id.tv_category_money);
			buyTimeExplainText = (TextView) findViewById(R.id.tv_buytime_explain);
			buyTimeExplainText.setText(String.format(
					getString(R.string.category_describe),
					getString(R.string.order_money_default)));
		}

		bottomButton = (RelativeLayout) findViewById(R.id.ll_buttom_btn);
		bottomButton.setOnClickListener(this);
		backButton = findViewById(R.id.titlebar_left);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		clientRadio = (RadioButton) findViewById(R.id.rb_client);
		clientRadio.setOnClickListener(this);
		wapRadio = (RadioButton) findViewById(R.id.rb_wap);
		wapRadio.setOnClickListener(this);
		clientLayout = (RelativeLayout) findViewById(R.id.ll_client);
		clientLayout.setOnClickListener(this);
		wapLayout = (RelativeLayout) findViewById(R.id.ll_wap);
		wapLayout.setOnClickListener(this);
		creditLayout = (RelativeLayout) findViewById(R.id.ll_credit);
		creditLayout.setOnClickListener(this);
		creditRadio = (RadioButton) findViewById(R.id.rb_credit);
		creditRadio.setOnClickListener(this);
		progressImage = (ImageView) findViewById(R.id.iv_buttom_progress);
		
		clientText = (TextView) findViewById(R.id.tv_client_text2);
		paySlipView = (PaySlipView) findViewById(R.id.ibtv_psv_view);
		paySlipView.setOnPeriodSelectedListener(new PaymentPeriodListener(this));
		miniUpdateStateText = (TextView)findViewById(R.id.tv_mini_update_state);
		miniUpdateStateText.setVisibility(View.GONE);

		userId = LoginManager.getInstance().getUserId();
		payWay = "safe";
		enableBottomButton();
		// The loading dialog covers the screen until price or upgrade info arrives.
		loadingDialog = StringUtils.createLoadingDialog(PaymentOrderActivity.this);
		loadingDialog.show();
		// An upgrade fills name and expiry from LoginManager before requesting upgrade info; style
		// 3 also retitles the category, a view found only on the buy layout.
		if (payStyle == 0) {
			LoginManager loginHelper = LoginManager.getInstance();
			String username = loginHelper.getUserName();
			updateUsernameText.setText(username);
			String vipDate = loginHelper.getVipExpireDate();
			vipDateText.setText(StringUtils.formatDate(vipDate, "-"));
			titleText.setText(R.string.update_title);
			requestUpdateInfo();
		} else if (payStyle == 1) {
			loadOrderInfo();
			titleText.setText(R.string.rebuy_vip);
		} else if (payStyle == 2) {
			loadOrderInfo();
			titleText.setText(R.string.payment_title);
		} else if (payStyle == 3) {
			loadOrderInfo();
			titleText.setText(R.string.rebuy_diamond);
			categoryTitleText.setText(R.string.categroy_title_diamond);
		}
	}

	@Override
	public void onDestroy() {
		// Nulls payCallback and closes all three static dialogs before the screen goes.
		payCallback = null;
		dismissLoadingDialog();
		if(PaymentOrderActivity.noticeDialog != null){
			PaymentOrderActivity.noticeDialog.dismiss();
			PaymentOrderActivity.noticeDialog = null;
		}
		dismissPromptDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissLoadingDialog();
			new StringBuilder("mIsCanExit=").append(canExit);
			// While an order is pending, back returns false without calling super, so it does
			// nothing; the loading dialog is still dismissed.
			if (!canExit) {
				return false;
			}
			disableBottomButton();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// Unlocks the channel controls each time the screen resumes, including after returning
		// from another activity.
		enableButtons();
		super.onResume();
	}

}
