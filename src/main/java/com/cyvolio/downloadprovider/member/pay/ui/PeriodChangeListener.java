/*
 * Callback that a PaySlipView calls with the tapped tab's index.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

/**
 * Gets the period chosen on a PaySlipView: 0..3 for 1, 2, 6 and 12 months.
 */
interface PeriodChangeListener {
	void setPeriod(int period);
}
