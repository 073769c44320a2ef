/*
 * Parsed reply shared by both listeners; ret starts at -1 so an unparsed reply reads as failure,
 * and items is never null.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import java.util.ArrayList;

public final class HistoryResult
{
	public ArrayList<HistoryItem> items;
	public int ret;
	public int recordCount;
	public String type;
	public String infoHash;
	
	final HistoryRequest owner;
	
	public HistoryResult(HistoryRequest request)
	{
		owner = request;
		items = new ArrayList<HistoryItem>();
		ret = -1;
	}
}
