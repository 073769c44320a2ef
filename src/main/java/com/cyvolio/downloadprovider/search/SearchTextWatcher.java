/*
 * Reacts to each edit of the search box. Empty text cancels any pending suggestion request, clears
 * the suggestions and posts the saved history to messageHandler. Non-empty text shows the clear
 * button and, when associateEnabled is set, sends a suggestion request tagged with a fresh
 * requestToken, which SearchMessageHandler uses to drop late results.
 */
package com.cyvolio.downloadprovider.search;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.search.SearchHotWordTask;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;

import java.util.List;

/**
 * 搜索输入文本变化监听器
 * 
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchIndexActivity activity;

	SearchTextWatcher(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String key = s.toString();
		if (TextUtils.isEmpty(key)) {
			RequestDispatcher.getInstance().cancel(this.activity.pendingRequest);
			this.activity.clearButton.setVisibility(View.GONE);
			this.activity.recommendAdapter.setItems(null);

			// 空的时候取历史记录
			List<SearchRecord> records = SearchHistory.getInstance().getRecords();
			// History goes through messageHandler rather than straight to the adapter, so
			// SearchMessageHandler also swaps the list to recordAdapter. A null history sends arg1
			// as 1, which that handler ignores.
			Message msg = this.activity.messageHandler.obtainMessage();
			msg.what = 20001;
			if (records == null) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 0;
				msg.obj = records;
			}
			msg.sendToTarget();
		} else {
			this.activity.clearButton.setVisibility(View.VISIBLE);
			// Text set by doSearch or from the launch keyword arrives with this flag cleared, so
			// it requests nothing.
			if (this.activity.associateEnabled) {
				// 更新token，用来验证是否是旧的请求
				this.activity.requestToken++;
				// 取消上一个请求
				RequestDispatcher.getInstance().cancel(this.activity.pendingRequest);
				// 请求联想词
				this.activity.pendingRequest = new SearchHotWordTask(this.activity.messageHandler, this.activity.requestToken).requestSuggestions(key);
				String tag = SearchIndexActivity.TAG;
				new StringBuilder("getRelativeData -- key:").append(key).append(" token:").append(this.activity.requestToken);
			}
		}
	}

	/**
	 * Only afterTextChanged acts on edits.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		String tag = SearchIndexActivity.TAG;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String tag = SearchIndexActivity.TAG;
	}
}
