/*
 * Inflates the entrance layout into this frame and drives its count badge and new-task dot.
 * showCountAnimated sets the text and plays a short scale-up on the count. The animating flag is
 * set just before that animation starts and cleared by its end listener or by stopAnimation, so
 * isAnimating and isReady tell whether a badge animation is in flight. Nothing here changes the
 * visibility of the count or the dot; isActive and hasNewTask only read it.
 */
package com.cyvolio.downloadprovider.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The download button of the title bars: the number of running tasks on a badge, or a dot when
 * a finished task was not seen yet.
 */
public class DownloadEntranceView extends FrameLayout {

	public TextView countView;
	public View newTaskDot;
	private boolean animating;

	public DownloadEntranceView(Context context) {
		this(context, null);
	}

	public DownloadEntranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.download_entrance, this, true);
		countView = (TextView) findViewById(R.id.download_entrance_count);
		newTaskDot = findViewById(R.id.download_entrance_dot);
	}

	public void showCount(int count) {
		// Caps the text at three characters: 100 or more shows "99+", 99 shows "99", and other
		// numbers, negative ones included, are printed as they are.
		countView.setText(count > 99 ? "99+" : String.valueOf(count));
	}

	public void showCountAnimated(int count) {
		showCount(count);
		// Grows from half size to full size about the centre of the count view, since both pivots
		// are 0.5 relative to the view itself.
		ScaleAnimation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}
		});
		// Set before startAnimation, so a check of isReady right after this call already sees the
		// animation as running.
		animating = true;
		countView.startAnimation(anim);
	}

	public boolean isAnimating() {
		return animating;
	}

	public void stopAnimation() {
		countView.clearAnimation();
		// Cleared here directly, so isReady is true as soon as this returns.
		animating = false;
	}

	/** Tasks are running (the count shows). */
	public boolean isActive() {
		return countView.getVisibility() == View.VISIBLE;
	}

	/** A finished task was not seen yet (the dot shows). */
	public boolean hasNewTask() {
		return newTaskDot.getVisibility() == View.VISIBLE;
	}

	public boolean hasNotice() {
		return hasNewTask();
	}

	/** No badge animation is running, so the view can be redrawn at once. */
	public boolean isReady() {
		return !animating;
	}
}
