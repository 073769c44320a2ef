/*
 * Receives the index of the chosen tab as an int.
 */
package com.cyvolio.downloadprovider.app.ui;

/**
 * Told the tab that was chosen.
 */
public interface OnTabChangedListener {
	void onTabChanged(int tab);
}
