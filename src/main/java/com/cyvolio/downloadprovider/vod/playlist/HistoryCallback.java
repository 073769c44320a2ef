/*
 * Receives one finished history page: result code, total record count and items.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import java.util.ArrayList;

public interface HistoryCallback
{
	public void onHistoryLoaded(int ret, int recordCount, ArrayList<HistoryItem> items);
}
