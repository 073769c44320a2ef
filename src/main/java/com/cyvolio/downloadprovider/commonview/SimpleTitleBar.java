/*
 * Inflates the simple_titlebar layout into this LinearLayout and keeps its back button and title
 * view. Callers can then set the title from a string resource and send back clicks to their own
 * listener without looking the views up themselves.
 */
package com.cyvolio.downloadprovider.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * A title bar with a back button (id simple_title_left) and a title, for use in layouts.
 */
public class SimpleTitleBar extends LinearLayout {
	private final View backButton;
	private final TextView titleText;

	public SimpleTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The true argument attaches the inflated views to this bar, so the findViewById calls
		// below search them; those calls must come after the inflate.
		LayoutInflater.from(context).inflate(R.layout.simple_titlebar, this, true);
		backButton = findViewById(R.id.simple_title_left);
		titleText = (TextView) findViewById(R.id.simple_title_title);
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}
}
