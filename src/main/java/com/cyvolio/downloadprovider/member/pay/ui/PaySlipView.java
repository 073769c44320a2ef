/*
 * Builds its four period tabs in code and keeps the highlight and the listener call in step,
 * because both are driven by the tapped tab's index, which is stored as that tab's tag.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The period slider of the order screen: 1, 2, 6 and 12 months side by side, 2 months chosen
 * first. A tap chooses a period (while enabled) and tells the listener its index.
 */
public class PaySlipView extends LinearLayout implements View.OnClickListener {

	private static final int[] MONTHS = { 1, 2, 6, 12 };

	private PeriodChangeListener listener;
	private boolean slipEnabled = true;

	public PaySlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < MONTHS.length; i++) {
			TextView item = new TextView(context);
			item.setText(context.getString(R.string.pay_period_months, MONTHS[i]));
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 16, 0, 16);
			// onClick reads the index back from this tag, so the order of the tabs must match
			// MONTHS.
			item.setTag(i);
			item.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly between the four tabs.
			addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Index 1 highlights 2 months before any tap, without telling the listener.
		select(1);
	}

	void setOnPeriodSelectedListener(PeriodChangeListener listener) {
		this.listener = listener;
	}

	void setSlipEnabled(boolean enabled) {
		slipEnabled = enabled;
	}

	@Override
	public void onClick(View v) {
		// While disabled, a tap changes neither the highlight nor the listener.
		if (!slipEnabled) {
			return;
		}
		int period = (Integer) v.getTag();
		select(period);
		if (listener != null) {
			listener.setPeriod(period);
		}
	}

	private void select(int period) {
		for (int i = 0; i < getChildCount(); i++) {
			// Resource 0 clears the background, so only the chosen tab stays highlighted.
			getChildAt(i).setBackgroundResource(i == period ? R.color.pay_period_chosen : 0);
		}
	}
}
