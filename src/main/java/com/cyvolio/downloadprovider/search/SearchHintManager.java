/*
 * Keeps one process-wide manager that puts a hint into a bound text view. It fetches hot words
 * when none are held and schedules a message on its own handler 10 seconds ahead. Binding and
 * unbinding go in pairs: unbinding cancels the pending message and drops the view, and binding
 * again restarts the timer.
 */
package com.cyvolio.downloadprovider.search;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.model.protocol.search.SearchHotWordTask;

import java.util.List;

public class SearchHintManager {
    final static String TAG = SearchHintManager.class.getSimpleName();
    private static SearchHintManager instance = null;
    
    private final int MSG_HINT = 1;
    private final int HINT_INTERVAL = 10 * 1000;
    TextView hintView;
    Handler handler;

    String hint;
    List<HotWord> hotKeys = null;
    private SearchHotWordTask hotKeyRequest = null;
    int hintIndex = 0;

	private SearchHintManager() {
		handler = new HintHandler(this);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SearchHintManager getInstance() {

		if (instance == null) {
			instance = new SearchHintManager();
		}

		return instance;
	}

	/**
	 * Static helper that rewinds the given manager's hint index to 0 and returns that value.
	 */
	static int resetHintIndex(SearchHintManager manager) {
		manager.hintIndex = 0;
		return 0;
	}

	public final void bindHintView(TextView view) {

		if (view != null) {
			hintView = view;

			// With no hot words held, a fresh request goes out with this manager's handler as its
			// receiver. Otherwise any stored hint is shown at once.
			if (hotKeys == null || hotKeys.isEmpty()) {
				hotKeyRequest = new SearchHotWordTask(handler, null);
				hotKeyRequest.requestHotWords();

			} else {
				if (!TextUtils.isEmpty(hint)) {
					hintView.setHint(hint);
				}
			}

			// Removing before sending keeps at most one pending hint message, even when
			// bindHintView is called repeatedly.
			handler.removeMessages(MSG_HINT);
			handler.sendEmptyMessageDelayed(MSG_HINT, HINT_INTERVAL);
		}
	}

	public final void unbindHintView() {

		handler.removeMessages(MSG_HINT);
		hintView = null;
	}

	public final String getHint() {

		return hint;
	}

}
