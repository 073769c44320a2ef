/*
 * Shows a one-time touch guide over the recommendation grid and, after it, a slide-in tip bar. The
 * constructor reads a stored flag and, while the guide is not yet done, shows the guide view,
 * starts the hand animation, frames one grid cell and hands touches to GuideTouchListener, which
 * advances guideStep and finally calls showTipIfNeeded. Every construction also bumps a stored
 * visit counter that picks which tip, if any, is offered. guideStep is shared with
 * GuideTouchListener: 0 during the swipe hint, 1 during the shake hint, and -1 once the guide is
 * done or was never needed.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ConfigManager;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

public final class GuessLikeGuideController implements View.OnClickListener {
    View guideView;
    private View tipsView;
    private TextView tipsText;

    private View picItem;
    View elideView;
    View handMoveView;
    View shakeGuideView;
    View shakeView;
    private TranslateAnimation handMoveAnimation;
    AnimationSet shakeAnimation;
    private TranslateAnimation tipsAnimation;

    private final int stepIdle;
    private final int stepShaking;
    private final int stepDone;
    int guideStep;

    private final String guideFlagKey;
    private final String guessNumKey;
    private int enterCount;

    /**
     * Each tip is offered at most once per controller.
     */
    private boolean loginTipShown;
    private boolean shakeTipShown;
    private String loginTip;
    private String shakeTip;

    public GuessLikeGuideController(View guideView, View tipsView) {
        this.stepIdle = 0;
        this.stepShaking = 1;
        this.stepDone = -1;
        this.guideStep = -1;
        this.guideFlagKey = "GuessLikeGuideController_had_guide";
        this.guessNumKey = "enter_guess_num";
        this.loginTipShown = false;
        this.shakeTipShown = false;
        // While the flag is false the guide is set up and guideStep becomes 0; otherwise guideStep
        // stays -1 and guideView stays null.
        if (!ConfigManager.getInstance().context.getSharedPreferences("settingstate", Context.MODE_PRIVATE).getBoolean("GuessLikeGuideController_had_guide", false)) {
            this.guideView = guideView;
            this.guideView.setVisibility(View.VISIBLE);

            // Runs back and forth in 700 ms legs until the first tap clears it.
            this.handMoveAnimation = new TranslateAnimation(1, -0.5f, 1, 2.0f, 1, 1.0f, 1, -2.5f);
            this.handMoveAnimation.setDuration(700);
            this.handMoveAnimation.setRepeatMode(Animation.REVERSE);
            this.handMoveAnimation.setRepeatCount(Animation.INFINITE);

            this.shakeAnimation = new AnimationSet(true);
            Animation rotateAnimation = new RotateAnimation(-10.0f, 10.0f, 1, 0.0f, 1, 1.0f);
            // The rocking runs in 300 ms legs and starts only after the first tap.
            rotateAnimation.setDuration(300);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            this.shakeAnimation.addAnimation(rotateAnimation);

            this.picItem = this.guideView.findViewById(R.id.guess_like_pic_item);
            this.elideView = this.guideView.findViewById(R.id.guess_like_guide_elide);
            this.handMoveView = this.guideView.findViewById(R.id.guess_like_guide_hand_move);
            this.shakeGuideView = this.guideView.findViewById(R.id.guess_like_guide_shake);
            this.shakeView = this.guideView.findViewById(R.id.guess_like_shake);
            this.elideView.setVisibility(View.VISIBLE);
            this.handMoveView.startAnimation(this.handMoveAnimation);

            int screenWidth = DeviceInfo.getScreenWidth();
            int margin = (int) this.picItem.getContext().getResources().getDimension(R.dimen.frame_entertainment_margin);
            int extraTop = DensityUtils.dip2px(this.picItem.getContext(), 30.0f);
            // Uses the same cell size as GuessLikeAdapter. The frame is a cell plus a margin on
            // each side, placed one cell and one margin from the left and one cell plus 30 dp
            // down. A 1080 px screen with 30 px margins gives a 380 by 508 px frame at left 350.
            int width = (screenWidth - (margin * 4)) / 3;
            int height = (378 * width) / 270;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width + (margin * 2), height + (margin * 2));
            layoutParams.leftMargin = margin + width;
            layoutParams.topMargin = height + extraTop;
            this.picItem.setLayoutParams(layoutParams);

            this.guideView.setOnTouchListener(new GuideTouchListener(this));
            this.guideStep = 0;
        }
        // A missing count reads as -1, so the first visit stores 0; the count is bumped and
        // committed on every construction, whether or not the guide is shown.
        this.enterCount = ConfigManager.getInstance().context.getSharedPreferences("settingstate", Context.MODE_PRIVATE).getInt("enter_guess_num", -1);
        this.enterCount++;
        SharedPreferences.Editor editor = ConfigManager.getInstance().context.getSharedPreferences("settingstate", Context.MODE_PRIVATE).edit();
        editor.putInt("enter_guess_num", this.enterCount);
        editor.commit();

        this.tipsView = tipsView;
    }

    /**
     * Does nothing while guideStep is 0 or 1, so tips wait for the guide to finish.
     */
    public final void showTipIfNeeded() {
        if (this.guideStep == -1) {
            // Views, click listeners and the 500 ms slide-down animation are set up on the first
            // call that passes the check.
            if (this.tipsText == null) {
                this.tipsText = (TextView) this.tipsView.findViewById(R.id.guess_like_tips_tx);
                this.tipsView.findViewById(R.id.guess_like_tips_cancel).setOnClickListener(this);
                this.tipsView.setOnClickListener(this);

                this.tipsAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                this.tipsAnimation.setDuration(500);
            }

            this.loginTip = this.tipsView.getContext().getResources().getString(R.string.guess_like_tip_login_tx);
            this.shakeTip = this.tipsView.getContext().getResources().getString(R.string.guess_like_tip_shake_tx);
            // The login tip needs a visit count of 0 to 2, nobody logged in, and the bar hidden.
            // Otherwise the shake tip is offered for counts below 5, so a logged-in user at count
            // 1 gets the shake tip.
            if (this.enterCount < 3 && !LoginManager.getInstance().isLogin() && this.tipsView.getVisibility() == View.GONE && !this.loginTipShown) {
                this.loginTipShown = true;
                this.tipsView.setVisibility(View.VISIBLE);
                this.tipsText.setText(this.loginTip);
                this.tipsView.startAnimation(this.tipsAnimation);
            } else if (this.enterCount < 5 && !this.shakeTipShown) {
                this.shakeTipShown = true;
                this.tipsView.setVisibility(View.VISIBLE);
                this.tipsText.setText(this.shakeTip);
                this.tipsView.startAnimation(this.tipsAnimation);
            }
        }
    }

    /**
     * The shown flags stay set, so a hidden tip does not return.
     */
    public final void hideTips() {
        this.tipsView.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // Listeners are only attached where tipsText is set, so it is never null here.
        switch (view.getId()) {
            case R.id.guess_like_tips:
                this.tipsView.setVisibility(View.GONE);
                String text = this.tipsText.getText().toString();
                // The text tells which tip was showing; only the login tip starts a login.
                if (!TextUtils.isEmpty(text) && text.equals(this.loginTip)) {
                    Context context = this.tipsView.getContext();
                    LoginManager.getInstance().login(context, null, 1);
                    return;
                }
                return;
            case R.id.guess_like_tips_cancel:
                this.tipsView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
