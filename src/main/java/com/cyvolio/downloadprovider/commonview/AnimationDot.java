/*
 * Cycles the view's text through blank, one, two and three dots, one step every 400 ms, by
 * reposting a single Runnable on the view's own queue. The running flag blocks a second start and
 * makes a step that was already posted do nothing after a stop.
 */
package com.cyvolio.downloadprovider.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows "", ".", "..", "..." in turn while a wait goes on; stopping clears the dots.
 */
public class AnimationDot extends TextView {
	private static final String[] DOTS = { "", ".", "..", "..." };
	private static final long STEP_MS = 400L;

	private int step;
	private boolean running;

	private final Runnable stepper = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// The modulo wraps the step from 3 back to 0, so "..." is followed by a blank text.
			step = (step + 1) % DOTS.length;
			setText(DOTS[step]);
			postDelayed(this, STEP_MS);
		}
	};

	public AnimationDot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startDotAnimation() {
		if (running) {
			return;
		}
		running = true;
		step = 0;
		setText(DOTS[0]);
		// The first dot appears only after one full step; until then the text stays blank.
		postDelayed(stepper, STEP_MS);
	}

	public void stopDotAnimation() {
		running = false;
		removeCallbacks(stepper);
		setText(DOTS[0]);
	}

	public void startAnimation() {
		startDotAnimation();
	}

	public void stopAnimation() {
		stopDotAnimation();
	}
}
