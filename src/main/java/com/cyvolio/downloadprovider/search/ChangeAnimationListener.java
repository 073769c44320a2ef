/*
 * Redraws the hot words when the change animation ends. It picks 8 at random from the activity's
 * hotKeyList, shows them in the hot key view and re-enables the change button that
 * ChangeClickListener disabled.
 */
package com.cyvolio.downloadprovider.search;

import android.view.animation.Animation;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 换一换动画监听器
 */
final class ChangeAnimationListener implements Animation.AnimationListener {
	final ChangeClickListener changeClickListener;

	ChangeAnimationListener(ChangeClickListener listener) {
		this.changeClickListener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		String tag = SearchIndexActivity.TAG;
		// 随机取出 8 个热词，再放回列表末尾
		List<HotWord> words = new ArrayList<HotWord>();
		Random random = new Random();
		// This needs at least 8 words, and the change button only shows after SearchMessageHandler
		// has stored 8 or more. With 20 words the draws come from 20, 19, … 13 entries, which
		// leaves 12 before the 8 are appended again.
		for (int i = 0; i < 8; i++) {
			words.add(this.changeClickListener.activity.hotKeyList.remove(random.nextInt(this.changeClickListener.activity.hotKeyList
					.size())));
		}
		this.changeClickListener.activity.hotKeyList.addAll(words);

		this.changeClickListener.activity.hotKeyView.setHotKeys(words);
		this.changeClickListener.activity.hotKeyView.refresh();
		this.changeClickListener.activity.changeButton.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
