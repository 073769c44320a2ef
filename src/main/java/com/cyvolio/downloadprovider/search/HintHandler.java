/*
 * Handler that stores hot words on the SearchHintManager and rotates its hint. Message 563346
 * carries the word list, resets the index and shows a word at once. Message 1 shows the next word
 * and posts itself again. All state lives on the manager (hotKeys, hintIndex, hint, hintView),
 * which it shares with SearchHintManager.resetHintIndex.
 */
package com.cyvolio.downloadprovider.search;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;

import java.util.List;

/**
 * Keeps the hot words the hint shows and turns the hint to the next word every 10 s.
 */
final class HintHandler extends Handler {
	final SearchHintManager manager;

	HintHandler(SearchHintManager manager) {
		this.manager = manager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 563346:
			manager.hotKeys = (List<HotWord>) msg.obj;
			SearchHintManager.resetHintIndex(manager);
			showNext();
			break;
		case 563347:
			// no hot words: the hint stays as it is
			break;
		case 1:
			showNext();
			sendEmptyMessageDelayed(1, 10 * 1000);
			break;
		}
	}

	private void showNext() {
		List<HotWord> keys = manager.hotKeys;
		if (keys == null || keys.isEmpty()) {
			return;
		}
		// The modulo guards against an index left over from a longer list. For example, index 4
		// with 3 words picks word 1 and then stores 2.
		manager.hint = keys.get(manager.hintIndex % keys.size()).getWord();
		manager.hintIndex = (manager.hintIndex + 1) % keys.size();
		if (manager.hintView != null) {
			manager.hintView.setHint(manager.hint);
		}
	}
}
