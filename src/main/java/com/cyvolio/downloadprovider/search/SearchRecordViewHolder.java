/*
 * Holder for row views that the adapter fills in after construction; the view fields start null
 * and only the adapter reference is set here.
 */
package com.cyvolio.downloadprovider.search;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one history row; the byte argument only tells the constructors apart.
 */
final class SearchRecordViewHolder {
	final SearchRecordAdapter adapter;
	TextView contentView;
	View recordLayout;
	View clearLayout;

	SearchRecordViewHolder(SearchRecordAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
