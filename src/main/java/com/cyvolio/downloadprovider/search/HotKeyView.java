/*
 * Vertical LinearLayout that builds one clickable TextView for each HotWord. setHotKeys stores a
 * copy of the list and refresh rebuilds the rows from it, so new words only show once both have
 * been called in that order. Each row carries its HotWord as its tag, and onClick reads the tag
 * back to search through SearchIndexActivity.
 */
package com.cyvolio.downloadprovider.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words of the search index, one a row; a tap searches the word.
 */
public class HotKeyView extends LinearLayout implements View.OnClickListener {
	private List<HotWord> hotKeys = new ArrayList<HotWord>();

	public HotKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final void setHotKeys(List<HotWord> words) {
		// Copying keeps later changes to the caller's list out of the rows; a null list throws
		// NullPointerException.
		hotKeys = new ArrayList<HotWord>(words);
	}

	public final void refresh() {
		removeAllViews();
		for (HotWord word : hotKeys) {
			TextView view = new TextView(getContext());
			view.setText(word.getWord());
			view.setTag(word);
			view.setPadding(20, 12, 20, 12);
			view.setOnClickListener(this);
			addView(view);
		}
	}

	/**
	 * Fades the words out; the listener puts the next ones in at the end.
	 */
	public final void startChangeAnimation(Animation.AnimationListener listener) {
		// The animation runs on the whole layout and leaves the rows in place, so the listener
		// must call setHotKeys and refresh itself.
		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(300);
		fade.setAnimationListener(listener);
		startAnimation(fade);
	}

	@Override
	public void onClick(View v) {
		HotWord word = (HotWord) v.getTag();
		// Only a SearchIndexActivity context can search; anywhere else the tap does nothing.
		if (getContext() instanceof SearchIndexActivity) {
			((SearchIndexActivity) getContext()).doSearch(word.getWord(), false, "hot_word", word.getType());
		}
	}
}
