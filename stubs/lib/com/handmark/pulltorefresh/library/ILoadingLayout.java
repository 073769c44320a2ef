// Stands in for the pull-to-refresh library's loading-layout labels
// (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

/**
 * The library's ILoadingLayout also has setLoadingDrawable and setTextTypeface, which this
 * interface lacks.
 */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
