/*
 * Applies background results to SearchIndexActivity according to the message code: suggestion
 * lists, the hot word list, hiding the loading view, redrawing the suggestions and showing history
 * records. A suggestion result is applied only when its token matches the activity's current
 * requestToken. The list view is switched to the adapter that the message fills.
 */
package com.cyvolio.downloadprovider.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.common.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.search.HotWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class SearchMessageHandler implements MessageCallback {
	final SearchIndexActivity activity;

	SearchMessageHandler(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onMessage(Message msg) {
		// Both suggestion codes are handled alike. arg1 holds the token that SearchTextWatcher
		// gave to SearchHotWordTask, and obj holds the list, which may be null.
		if (msg.what == 563344 || msg.what == 563345) {// 联想词结果
			int token = msg.arg1;
			String tag = SearchIndexActivity.TAG;
			new StringBuilder("success: on get assoxiation words success : this token:").append(token).append(" verify token:")
					.append(this.activity.requestToken);
			// 验证token是否相同，防止非即时的请求返回导致bug
			if (token == this.activity.requestToken) {
				this.activity.associateWords = (List<HotWord>) msg.obj;
				if (this.activity.associateWords == null) {
					this.activity.associateWords = new ArrayList<HotWord>();
				}

				// 联想词尾部添加item
				if (HotWord.isThirdPartyEnabled()) {
					// The marker word carries no text of its own, and RecommendAdapter shows the
					// third party's name for it.
					HotWord word = new HotWord();
					word.markShown();
					this.activity.associateWords.add(word);
				}

				// If the box was emptied in the meantime, the list is cleared, marker included, so
				// the history stays shown. Otherwise the suggestion adapter is put back on the
				// list.
				if (TextUtils.isEmpty(this.activity.searchEdit.getText())) {
					this.activity.associateWords.clear();
				} else {
					this.activity.relativeList.setAdapter(this.activity.recommendAdapter);
				}
				this.activity.recommendAdapter.setItems(this.activity.associateWords);
			}
		} else if (msg.what == 563346) {// 热词结果
			List<HotWord> hotWords = (List<HotWord>) msg.obj;
			String tag = SearchIndexActivity.TAG;
			new StringBuilder("get hot key success: size=").append(hotWords == null ? 0 : hotWords.size());
			// Fewer than 8 words change nothing, so the loading view stays up and the change
			// button stays hidden.
			if (hotWords != null && hotWords.size() >= 8) {
				this.activity.loadingLayout.setVisibility(View.GONE);
				this.activity.changeButton.setVisibility(View.VISIBLE);
				this.activity.hotKeyList.clear();
				this.activity.hotKeyList.addAll(hotWords);

				// Shows a first random set of 8, the same draw that ChangeAnimationListener
				// repeats.
				List<HotWord> words = new ArrayList<HotWord>();
				Random random = new Random();
				for (int i = 0; i < 8; i++) {
					words.add(this.activity.hotKeyList.remove(random.nextInt(this.activity.hotKeyList.size())));
				}

				this.activity.hotKeyList.addAll(words);

				this.activity.hotKeyView.setHotKeys(words);
				this.activity.hotKeyView.refresh();
			}
		} else if (msg.what == 563347) {// 隐藏加载提示
			this.activity.loadingLayout.setVisibility(View.GONE);
		} else if (msg.what == 1000) {// 刷新联想列表
			this.activity.recommendAdapter.notifyDataSetChanged();
		} else if (msg.what == 20001 && msg.arg1 == 0) {// 搜索记录
			this.activity.recordList = (List<SearchRecord>) msg.obj;
			this.activity.relativeList.setAdapter(this.activity.recordAdapter);
			this.activity.recordAdapter.setRecords(this.activity.recordList);
		}
	}
}
