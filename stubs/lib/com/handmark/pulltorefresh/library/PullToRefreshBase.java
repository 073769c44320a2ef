// Stands in for the pull-to-refresh library's base widget (com.handmark.pulltorefresh.library):
// a vertical layout holding a header label, the refreshable view and a footer label. Dragging
// down at the top (or up at the bottom) past a threshold and letting go, or setRefreshing(),
// shows the refreshing label and calls the refresh listener; onRefreshComplete() hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only three modes exist here. The library's Mode also has BOTH and MANUAL_REFRESH_ONLY, so
	 * pulling from both ends cannot be set.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The labels of one end; its TextView shows the current one and the last-updated line. */
	static final class LoadingLayout implements ILoadingLayout {
		/**
		 * This is a plain TextView. The library's loading layout also shows an arrow or spinner
		 * image beside the labels.
		 */
		final TextView view;
		CharSequence pull = "Pull to refresh";
		CharSequence release = "Release to refresh";
		CharSequence refreshing = "Loading...";
		CharSequence lastUpdated;
		CharSequence shown;

		LoadingLayout(Context context) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setVisibility(View.GONE);
		}

		void show(CharSequence label) {
			shown = label;
			view.setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
			view.setVisibility(label == null ? View.GONE : View.VISIBLE);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated = label;
			if (shown != null) {
				show(shown);
			}
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pull = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshing = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			release = label;
		}
	}

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener2<T> refreshListener;
	private float downY;
	private Mode pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addRefreshableView(refreshableView);
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the refreshable view (or a holder of it) between the header and the footer. */
	protected void addRefreshableView(View view) {
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Starts a refresh at the end the mode pulls from, as if the user had pulled there. */
	public final void setRefreshing(boolean doScroll) {
		// doScroll is ignored and the refreshing label just appears. The library scrolls the
		// loading layout into view first when doScroll is true.
		if (!refreshing && mode != Mode.DISABLED) {
			startRefresh(mode);
		}
	}

	/**
	 * The labels vanish at once. The library scrolls the loading layout back out of view.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		header.show(null);
		footer.show(null);
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) {
					header.setLastUpdatedLabel(label);
				}
				if (includeEnd) {
					footer.setLastUpdatedLabel(label);
				}
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) {
					header.setPullLabel(label);
				}
				if (includeEnd) {
					footer.setPullLabel(label);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) {
					header.setRefreshingLabel(label);
				}
				if (includeEnd) {
					footer.setRefreshingLabel(label);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) {
					header.setReleaseLabel(label);
				}
				if (includeEnd) {
					footer.setReleaseLabel(label);
				}
			}
		};
	}

	private void startRefresh(Mode from) {
		refreshing = true;
		pulling = null;
		LoadingLayout layout = from == Mode.PULL_FROM_END ? footer : header;
		layout.show(layout.refreshing);
		if (refreshListener != null) {
			if (from == Mode.PULL_FROM_END) {
				refreshListener.onPullUpToRefresh(this);
			} else {
				refreshListener.onPullDownToRefresh(this);
			}
		}
	}

	/** The pull the gesture so far makes, or null. */
	private Mode pullFor(float dy) {
		if (refreshing || mode == Mode.DISABLED) {
			return null;
		}
		if (mode == Mode.PULL_FROM_START && dy > touchSlop && isReadyForPullStart()) {
			return Mode.PULL_FROM_START;
		}
		if (mode == Mode.PULL_FROM_END && -dy > touchSlop && isReadyForPullEnd()) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
			pulling = pullFor(event.getY() - downY);
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == null) {
			return super.onTouchEvent(event);
		}
		float distance = Math.abs(event.getY() - downY);
		// Here a refresh is released after four touch slops of finger travel. The library instead
		// measures the pull, damped by friction, against the loading layout's size.
		boolean pastThreshold = distance > 4 * touchSlop;
		LoadingLayout layout = pulling == Mode.PULL_FROM_END ? footer : header;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.show(pastThreshold ? layout.release : layout.pull);
			return true;
		case MotionEvent.ACTION_UP:
			if (pastThreshold) {
				startRefresh(pulling);
			} else {
				layout.show(null);
				pulling = null;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			layout.show(null);
			pulling = null;
			return true;
		default:
			return true;
		}
	}
}
