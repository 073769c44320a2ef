/*
 * Screen that shows the user's promotion activation code and lets them copy it, use it, or share
 * text about it. onCreate binds the views, wires each button to one shared click listener, sizes
 * the header, and shows the share row only for promotion types 2, 3 and 4. It then calls
 * loadPromotion. That method picks the promotion type, sets the channel used in later stat
 * reports, and does one of three things: shows the cached code, shows an error, or starts a
 * network request whose callback fills the screen through showCode or showError. The static
 * helpers share text, open activation, and manage the share popup.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.member.activation.ui.ActivationActivity;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.http.ResponseCallback;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.share.wechat.ShareScene;
import com.cyvolio.downloadprovider.share.wechat.WeChatApiWrapper;
import com.cyvolio.downloadprovider.task.view.KeyLinearLayout;

public class PromotionCodeActivity extends BaseActivity {
    static final String TAG = PromotionCodeActivity.class.getSimpleName();
    private View titleBarLeft = null;
    private TextView activationCodeView = null;
    private TextView periodView = null;
    private Button copyButton = null;
    private Button useButton = null;
    private View weixinShareView = null;
    private View weixinFriendShareView = null;
    /**
     * Package-visible so the static popup helper can anchor the share popup to it.
     */
    View moreShareView = null;
    private View loadingView = null;
    private View detailsView = null;
    /**
     * Holds the most recent request object from loadPromotion, which passes it along with the code
     * request.
     */
    private Object loadingToken = null;
    /**
     * Created on the first showMorePopup call and reused after that; dismissSharePopup closes it.
     */
    PopupWindow sharePopup = null;
    private TextView titleView = null;
    private ImageView headerImage = null;
    private View errorView = null;
    private ImageView errorIcon = null;
    private TextView errorTitle = null;
    private TextView errorDetail = null;
    private Button refreshButton = null;
    private TextView explanationTitle = null;
    private TextView explanationDetail = null;
    private View bottomTipLayout = null;
    private View textLine = null;
    private TextView shareText = null;
    private View shareLayout = null;
    /**
     * Stat label set by loadPromotion: "activationCode" for types 2 and 3, "doubleEleven" for 4,
     * "expired" for anything else. It is null until loadPromotion runs.
     */
    String channel = null;
    /**
     * Receives the result of the code request that loadPromotion starts when no code is cached.
     */
    private ResponseCallback loadCallback;
    View.OnClickListener clickListener;

    /**
     * Both handlers keep a reference to this activity. The single click listener serves every
     * button here and both weibo entries in the share popup.
     */
    public PromotionCodeActivity() {
        this.loadCallback = new PromotionCodeRequestHandler(this);
        this.clickListener = new PromotionClickListener2(this);
    }

    /**
     * Replaces the loading and details panels with the error panel and disables the three share
     * entries. Type 0 is no network and shows refresh; type 1 is no code and hides refresh; type 2
     * is a general error and shows refresh. Any other value still shows the panel, keeping the
     * last icon and texts.
     */
    final void showError(int type) {
        this.loadingView.setVisibility(View.GONE);
        this.detailsView.setVisibility(View.GONE);
        this.moreShareView.setEnabled(false);
        this.weixinShareView.setEnabled(false);
        this.weixinFriendShareView.setEnabled(false);
        switch (type) {
            case 0:
                this.errorIcon.setImageResource(R.drawable.common_icon_net_error);
                this.errorTitle.setText(R.string.promotion_code_no_wifi_title);
                this.errorDetail.setText(R.string.promotion_code_no_wifi_detail);
                this.refreshButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.errorIcon.setImageResource(R.drawable.common_icon_error);
                this.errorTitle.setText(R.string.promotion_code_no_code_title);
                this.errorDetail.setText(R.string.promotion_code_no_code_detail);
                this.refreshButton.setVisibility(View.GONE);
                break;
            case 2:
                this.errorIcon.setImageResource(R.drawable.common_icon_error);
                this.errorTitle.setText(R.string.promotion_code_normal_error_title);
                this.errorDetail.setText(R.string.promotion_code_normal_error_detail);
                this.refreshButton.setVisibility(View.VISIBLE);
                break;
        }
        this.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the details panel with title and code joined by a colon, then lays it out by code
     * type. Types 1 and 2 show the period, copy and use. Types 3 and 4 show the MAC line and
     * explanation instead. The share entries are enabled for every type, even ones the switch
     * skips.
     */
    final void showCode(String title, String code, int promotionType, String time) {
        this.loadingView.setVisibility(View.GONE);
        this.detailsView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        switch (promotionType) {
            case 1:
            case 2:
                // For title "VIP" and code "AB12", the view shows "VIP:AB12".
                this.activationCodeView.setText(String.format(title + ":" + code));
                if (!TextUtils.isEmpty(time)) {
                    // An empty or null period hides the line instead of showing the template with
                    // a blank value.
                    this.periodView.setText(String.format(getString(R.string.promotion_code_period), new Object[]{time}));
                    this.periodView.setVisibility(View.VISIBLE);
                } else {
                    this.periodView.setVisibility(View.GONE);
                }
                this.copyButton.setEnabled(true);
                this.useButton.setEnabled(true);
                this.textLine.setVisibility(View.VISIBLE);
                this.shareText.setVisibility(View.VISIBLE);
                this.copyButton.setVisibility(View.VISIBLE);
                this.useButton.setVisibility(View.VISIBLE);
                this.explanationTitle.setVisibility(View.GONE);
                this.explanationDetail.setVisibility(View.GONE);
                this.bottomTipLayout.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                this.activationCodeView.setText(String.format(title + ":" + code));
                // Types 3 and 4 put the device MAC address in the period line, and the copy and
                // use buttons are both disabled and hidden.
                this.periodView.setText(String.format(getString(R.string.promotion_code_mac), new Object[]{DeviceInfo.getMacAddress()}));
                this.periodView.setVisibility(View.VISIBLE);
                this.copyButton.setEnabled(false);
                this.useButton.setEnabled(false);
                this.textLine.setVisibility(View.GONE);
                this.shareText.setVisibility(View.GONE);
                this.copyButton.setVisibility(View.GONE);
                this.useButton.setVisibility(View.GONE);
                this.explanationTitle.setVisibility(View.VISIBLE);
                this.explanationDetail.setVisibility(View.VISIBLE);
                this.bottomTipLayout.setVisibility(View.VISIBLE);
                break;
        }
        this.moreShareView.setEnabled(true);
        this.weixinShareView.setEnabled(true);
        this.weixinFriendShareView.setEnabled(true);
    }

    /**
     * The intent extra key_promotion_type wins; -1 means it is absent, and the manager's stored
     * value is used instead. Types 2 and 3 with no cached code request one when online, showing
     * the loading view, or show the no-network error when offline. Every other path shows the
     * cached code. showCode receives the activation code type, not the promotion type.
     */
    final void loadPromotion() {
        String code = PromotionManager2.getActivationCode();
        String time = PromotionManager2.getActivationCodePeriod();
        int type = PromotionManager2.getActivationCodeType();
        int promotionType = getIntent().getIntExtra("key_promotion_type", -1);
        if (promotionType == -1) {
            promotionType = PromotionManager2.getPromotionActivation();
        }
        String prefix = PromotionManager2.getActivationPrefix();
        switch (promotionType) {
            case 2:
            case 3:
                this.channel = "activationCode";
                if (TextUtils.isEmpty(code)) {
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        this.loadingView.setVisibility(View.VISIBLE);
                        this.detailsView.setVisibility(View.GONE);
                        this.errorView.setVisibility(View.GONE);
                        this.moreShareView.setEnabled(false);
                        this.weixinShareView.setEnabled(false);
                        this.weixinFriendShareView.setEnabled(false);
                        // A new token is made for each request, before the request is sent along
                        // with the shared callback.
                        this.loadingToken = new Object();
                        PromotionManager.getInstance();
                        PromotionManager.getActivationCode(this.loadingToken, this.loadCallback);
                        break;
                    }
                    showError(0);
                    break;
                }
                showCode(prefix, code, type, time);
                break;
            case 4:
                this.channel = "doubleEleven";
                showCode(prefix, code, type, time);
                break;
            default:
                // Any other type, including -1 when neither source sets one, is labelled expired
                // but still shows whatever code is cached.
                this.channel = "expired";
                showCode(prefix, code, type, time);
                break;
        }
    }

    /**
     * Closes the share popup only when it exists and is showing. It returns true in just that
     * case, so callers know whether anything was closed.
     */
    static boolean dismissSharePopup(PromotionCodeActivity activity) {
        boolean dismissed = false;
        if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Builds the share text, finding the type the same way as loadPromotion. Types 2 and 3 format
     * the notify title into the share template, or use the default text when that title is empty.
     * Type 4 picks a resource by activation code type (1, 2, or 3 and 4) and appends a fixed short
     * link when the text is not empty. Every other combination returns null.
     */
    final String getShareText() {
        int promotionType = getIntent().getIntExtra("key_promotion_type", -1);
        if (promotionType == -1) {
            promotionType = PromotionManager2.getPromotionActivation();
        }
        switch (promotionType) {
            case 2:
            case 3:
                String time = PromotionManager2.getCodeNotifyTitle();
                if (TextUtils.isEmpty(time)) {
                    return getString(R.string.promotion_code_share_text_default);
                }
                return String.format(getString(R.string.promotion_code_share_text), new Object[]{time});
            case 4:
                int activationCodeType = PromotionManager2.getActivationCodeType();
                String text;
                switch (activationCodeType) {
                    case 1:
                        activationCodeType = R.string.promotion_eleven_share_text_day;
                        text = getString(activationCodeType);
                        if (!TextUtils.isEmpty(text)) {
                            return text + "http://t.cn/zRoJa1a";
                        }
                        return text;
                    case 2:
                        activationCodeType = R.string.promotion_eleven_share_text_moth;
                        text = getString(activationCodeType);
                        if (!TextUtils.isEmpty(text)) {
                            return text + "http://t.cn/zRoJa1a";
                        }
                        return text;
                    case 3:
                    case 4:
                        activationCodeType = R.string.promotion_eleven_share_text_phone;
                        text = getString(activationCodeType);
                        if (!TextUtils.isEmpty(text)) {
                            return text + "http://t.cn/zRoJa1a";
                        }
                        return text;
                    default:
                        return null;
                }
            default:
                return null;
        }
    }

    /**
     * Hands the cached activation code to the activation screen before starting it, and marks the
     * launch source as "activity".
     */
    static void openActivation(PromotionCodeActivity activity) {
        ActivationActivity.setPresetCode(PromotionManager2.getActivationCode());
        Intent intent = new Intent();
        intent.putExtra("activation_src_key", "activity");
        intent.setClass(activity, ActivationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shares the getShareText result to a WeChat friend with the fixed title. An empty or null
     * text skips both the share and the stat report, which is tagged with the current channel.
     */
    static void shareToWeChatFriend(PromotionCodeActivity activity) {
        String text = activity.getShareText();
        if (!TextUtils.isEmpty(text)) {
            new WeChatApiWrapper(activity.getApplicationContext())
                    .shareText(text, activity.getString(R.string.promotion_code_share_text_wechat_title),
                    ShareScene.ShareToFriend);
            StatReporter3.reportTaskAction(12002, "click_share_wechat", activity.channel);
        }
    }

    /**
     * Builds the extra-share popup once, then shows it at the bottom-right of the window anchored
     * on moreShareView. The Tencent and Sina weibo entries use the shared click listener, and the
     * separator and QR code entries are hidden. The popup is 150dp wide, wraps its content in
     * height (-2), and is focusable.
     */
    static void showMorePopup(PromotionCodeActivity activity) {
        if (activity.sharePopup == null) {
            KeyLinearLayout layout = (KeyLinearLayout) LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.task_detail_more_share_pw, null);
            layout.findViewById(R.id.task_detail_share_tencent_weibo).setOnClickListener(activity.clickListener);
            layout.findViewById(R.id.task_detail_share_sina_weibo).setOnClickListener(activity.clickListener);
            layout.findViewById(R.id.task_detail_share_seprator_line).setVisibility(View.GONE);
            layout.findViewById(R.id.task_detail_share_qrcode).setVisibility(View.GONE);
            activity.sharePopup = new PopupWindow(layout,
                    DensityUtils.dip2px(activity.getApplicationContext(), 150.0F), -2, true);
            activity.sharePopup.setAnimationStyle(R.style.PopupBottomAnim);
            // Key and touch events on the popup content go to handlers bound to this activity.
            layout.setOnKeyEventListener(new PromotionCodeKeyListener(activity));
            layout.setOnTouchListener(new PromotionCodeTouchListener(activity));
            activity.sharePopup.setOutsideTouchable(true);
        }
        // Skipped when the popup is already showing, or when the activity is finishing or has no
        // window, because a popup cannot attach to a window that is gone.
        if (!activity.sharePopup.isShowing() && !activity.isFinishing() && activity.getWindow() != null) {
            // Offsets from the bottom-right corner are 10dp and 51dp; at density 2.0 they come to
            // 20 px and 102 px.
            int right = DensityUtils.dip2px(activity.getApplicationContext(), 10.0F);
            int bottom = DensityUtils.dip2px(activity.getApplicationContext(), 51.0F);
            try {
                // 85 = Gravity.BOTTOM | Gravity.RIGHT
                activity.sharePopup.showAtLocation(activity.moreShareView, 85, right, bottom);
            } catch (Exception e) {
                // A failure to show is only logged, and the popup stays hidden.
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like the friend share but targets the timeline scene and reports
     * "click_share_wechat_circle" with the current channel.
     */
    static void shareToWeChatTimeline(PromotionCodeActivity activity) {
        String text = activity.getShareText();
        if (!TextUtils.isEmpty(text)) {
            new WeChatApiWrapper(activity.getApplicationContext())
                    .shareText(text, activity.getString(R.string.promotion_code_share_text_wechat_title),
                    ShareScene.ShareToTimeline);
            StatReporter3.reportTaskAction(12002, "click_share_wechat_circle", activity.channel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int imageHeight;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_activity_layout);
        this.titleBarLeft = findViewById(R.id.titlebar_left);
        this.activationCodeView = (TextView) findViewById(R.id.promotion_activation_code);
        this.copyButton = (Button) findViewById(R.id.promotion_btn_copy);
        this.useButton = (Button) findViewById(R.id.promotion_btn_use);
        this.weixinShareView = findViewById(R.id.promotion_share_weixin_share);
        this.weixinFriendShareView = findViewById(R.id.promotion_share_weixin_friend_share);
        this.moreShareView = findViewById(R.id.promotion_share_more_share);
        this.detailsView = findViewById(R.id.promotion_details);
        this.loadingView = findViewById(R.id.promotion_loading);
        this.titleView = (TextView) findViewById(R.id.titlebar_title);
        this.headerImage = (ImageView) findViewById(R.id.promotion_image_header);
        this.periodView = (TextView) findViewById(R.id.promotion_activation_code_period);
        this.errorView = findViewById(R.id.errorView);
        this.errorIcon = (ImageView) findViewById(R.id.common_icon);
        this.errorTitle = (TextView) findViewById(R.id.thunder_browser_error_page_title);
        this.errorDetail = (TextView) findViewById(R.id.common_error_text_detail);
        this.refreshButton = (Button) findViewById(R.id.refreshBtn);
        this.bottomTipLayout = findViewById(R.id.prmotion_bottom_tip_layout);
        this.textLine = findViewById(R.id.promotion_text_line);
        this.shareText = (TextView) findViewById(R.id.promotion_share_text);
        this.explanationTitle = (TextView) findViewById(R.id.promotion_explanation_title);
        this.explanationDetail = (TextView) findViewById(R.id.promotion_explanation_detail);
        this.shareLayout = findViewById(R.id.promotion_share_layout);
        this.titleView.setText(R.string.promotion_code_activty_title);
        this.titleBarLeft.setOnClickListener(this.clickListener);
        this.copyButton.setOnClickListener(this.clickListener);
        this.useButton.setOnClickListener(this.clickListener);
        this.moreShareView.setOnClickListener(this.clickListener);
        this.weixinShareView.setOnClickListener(this.clickListener);
        this.weixinFriendShareView.setOnClickListener(this.clickListener);
        this.refreshButton.setOnClickListener(this.clickListener);
        // The header height follows the screen width; resizing is skipped when the width is 0 or
        // less.
        if (DeviceInfo.getScreenWidth() > 0) {
            // Header keeps a 48:23 aspect ratio
            imageHeight = (DeviceInfo.getScreenWidth() / 48) * 23;
            // Width is MATCH_PARENT (-1). Integer division runs first, so a 1080 px screen gives
            // 1080/48 = 22, times 23 = 506 px, a little under the exact 517.
            this.headerImage.setLayoutParams(new LinearLayout.LayoutParams(-1, imageHeight));
        }
        // The imageHeight local is reused to hold the promotion type, found the same way as in
        // loadPromotion.
        imageHeight = getIntent().getIntExtra("key_promotion_type", -1);
        if (imageHeight == -1) {
            imageHeight = PromotionManager2.getPromotionActivation();
        }
        // Only types 2, 3 and 4, which getShareText handles, show the share row.
        if (imageHeight == 3 || imageHeight == 2 || imageHeight == 4) {
            this.shareLayout.setVisibility(View.VISIBLE);
        } else {
            this.shareLayout.setVisibility(View.GONE);
        }
        // Runs last, after every view it touches has been bound and given a listener.
        loadPromotion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
