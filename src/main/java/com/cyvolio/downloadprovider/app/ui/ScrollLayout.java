/*
 * Lays each child out one full width to the right of the previous one and scrolls horizontally to
 * show one at a time. scrollToPage jumps; smoothScrollToPage animates with a Scroller that
 * computeScroll drives. Both clamp the page and record it as currentPage before telling the
 * callback. Touch handling takes over a horizontal drag past the touch slop and follows the
 * finger. On release it picks the page by fling speed, or otherwise by which page covers most of
 * the view.
 */
package com.cyvolio.downloadprovider.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, each as wide as this view, one shown at a time. A horizontal swipe
 * moves to the next or previous page (unless scrolling is turned off); the pages can also be set
 * by call, at once or with a slide. Each time a page is set the PageSelectCallback hears it.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Fling speed threshold in dp per second, converted to pixels per second in the constructor.
	 */
	private static final int FLING_VELOCITY_DP = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private final int flingVelocity;
	private VelocityTracker velocityTracker;
	private PageSelectCallback callback;
	private boolean scrollable = true;
	private boolean dragging;
	private float lastX;
	private int currentPage;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		flingVelocity = (int) (FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
	}

	public void setPageSelectCallback(PageSelectCallback callback) {
		this.callback = callback;
	}

	public void setPageListener(PageSelectCallback callback) {
		setPageSelectCallback(callback);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** Shows the page at once. */
	public void scrollToPage(int page) {
		page = clampPage(page);
		// Stops any running slide first, so computeScroll does not pull the view away from the new
		// page.
		scroller.forceFinished(true);
		scrollTo(page * getWidth(), 0);
		selectPage(page);
	}

	public void scrollToScreen(int page) {
		scrollToPage(page);
	}

	/** Slides to the page. */
	public void smoothScrollToPage(int page) {
		page = clampPage(page);
		int dx = page * getWidth() - getScrollX();
		scroller.forceFinished(true);
		// The duration is 2 ms per pixel, capped at 500 ms: a 100 px move takes 200 ms, and a full
		// 720 px page takes 500.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
		invalidate();
		// The callback hears the target page at once, before the slide ends.
		selectPage(page);
	}

	public void snapToScreen(int page) {
		smoothScrollToPage(page);
	}

	private int clampPage(int page) {
		// With no children this gives 0, because the max with 0 is applied last.
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	private void selectPage(int page) {
		currentPage = page;
		if (callback != null) {
			callback.onPageSelected(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is measured at exactly this view's size, so each page fills the view.
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a size change, realigns to the current page unless a slide is running, because the
		// old scroll offset was based on the old width.
		if (changed && scroller.isFinished()) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch down during a running slide is taken over at once, so the user can catch a
			// moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable || getWidth() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = getScrollX() + (int) (lastX - ev.getX());
			// Clamped to 0 through (children - 1) * width, so the first and last pages cannot be
			// dragged past.
			scrollTo(Math.max(0, Math.min(x, maxX)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Without a fling this rounds to the nearest page: a width of 720 and a scrollX of 400
			// give (400 + 360) / 720 = 1.
			int page = (getScrollX() + getWidth() / 2) / getWidth();
			// Positive velocity is a swipe to the right, which moves one page back from
			// currentPage, not from where the drag ended.
			if (velocity > flingVelocity && currentPage > 0) {
				page = currentPage - 1;
			} else if (velocity < -flingVelocity && currentPage < getChildCount() - 1) {
				page = currentPage + 1;
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			smoothScrollToPage(page);
			break;
		default:
			break;
		}
		return true;
	}
}
