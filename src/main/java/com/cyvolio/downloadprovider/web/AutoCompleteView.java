/*
 * Address box with a dropdown of earlier addresses. addHistory keeps a most-recent-first list
 * shared by the whole process. handleInput filters that list by substring and shows the matches in
 * a PopupWindow under the box, built on first use and reused. Tapping a row fills the box, puts
 * the cursor at its end and closes the list.
 */
package com.cyvolio.downloadprovider.web;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's address box: while typing, the addresses opened before that contain the text are
 * listed under it.
 */
public class AutoCompleteView extends EditText {

	public interface TouchCallback {
		void onTouched();
	}

	/**
	 * Static, so every instance shares one history, kept for the life of the process.
	 */
	private static final List<String> history = new ArrayList<String>();

	final Context context;
	TouchCallback touchCallback;
	private PopupWindow popup;
	private ArrayAdapter<String> adapter;

	public AutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** Remembers an address that was opened. */
	public static void addHistory(String url) {
		// Removing first keeps each address only once, and re-adding at index 0 moves it to the
		// top. For example, [b, a] plus a gives [a, b].
		history.remove(url);
		history.add(0, url);
	}

	public final void handleInput(Editable s) {
		String text = s == null ? "" : s.toString().trim();
		List<String> matches = new ArrayList<String>();
		for (String url : history) {
			// Empty text matches nothing, and the exact address typed isn't offered back. For
			// example, "abc" against [abc.com, x.com] matches only abc.com.
			if (text.length() > 0 && url.contains(text) && !url.equals(text)) {
				matches.add(url);
			}
		}
		// Without a window token the view isn't attached, and a popup anchored to it can't be
		// shown, so the list is only closed.
		if (matches.isEmpty() || getWindowToken() == null) {
			dismiss();
			return;
		}
		if (popup == null) {
			ListView list = new ListView(context);
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
			list.setAdapter(adapter);
			list.setOnTouchListener(new HideKeyboardTouchListener(this));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					setText(adapter.getItem(position));
					setSelection(length());
					dismiss();
				}
			});
			// The width is taken from the box when the popup is first built and isn't updated
			// later.
			popup = new PopupWindow(list, getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
		}
		adapter.clear();
		adapter.addAll(matches);
		// A popup that is already showing just gets the new rows through the adapter.
		if (!popup.isShowing()) {
			popup.showAsDropDown(this);
		}
	}

	public final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
