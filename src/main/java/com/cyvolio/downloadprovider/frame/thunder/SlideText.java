/*
 * A TextSwitcher that rotates single-line text entries: SlideHandler reads the messages list and
 * currentIndex and re-posts itself every 4 seconds, while this view builds the child TextViews and
 * switches between animated and instant text changes according to animationState.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字自动滚动切换组件
 */
public class SlideText extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Context context;
	private int lastIndex = 0;

	boolean resetPending = false;
	int currentIndex = 0;
	List<String> messages = new ArrayList<String>();
	private int animationState = -1;

	private Animation inAnimation;
	private Animation outAnimation;

	/**
	 * The handler reads messages, currentIndex and resetPending directly, locking messages while
	 * it does so.
	 */
	Handler handler = new SlideHandler(SlideText.this);

	public SlideText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The factory must be set before any text is shown, because TextSwitcher builds its two
		// child views through makeView.
		setFactory(this);

		inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.mg_text_bottom_in);
		outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.mg_text_top_out);

		applyAnimations();
	}

	/**
	 * Acts only while animationState is 2: it drops to 1, removes the animations and cancels the
	 * pending rotation message.
	 */
	final void stopSlide() {
		if (animationState == 2) {
			animationState = 1;
			applyAnimations();
			handler.removeMessages(64289527);
		}
	}

	private void applyAnimations() {
		// Animations are installed only in state 2; in any other state text changes happen
		// instantly.
		if (animationState == 2) {
			this.setInAnimation(inAnimation);
			this.setOutAnimation(outAnimation);
		} else {
			this.setInAnimation(null);
			this.setOutAnimation(null);
		}
	}

	@Override
	public View makeView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView t = new TextView(context);
		t.setLayoutParams(lp);

		t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		t.setSingleLine();
		t.setIncludeFontPadding(false);
		t.setShadowLayer(2.0f, 0.0f, 2.0f, 0x80000000);
		t.setTextColor(0x80ffffff);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		t.setEllipsize(TextUtils.TruncateAt.END);

		return t;
	}
}
