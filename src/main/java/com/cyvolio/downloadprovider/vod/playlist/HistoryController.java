/*
 * Starts history-page and BT sub-info requests, each on a fresh HistoryRequest bound to one shared
 * Handler. Replies reach HistoryMessageHandler through that Handler, which parks pages in
 * pendingTasks until their BT lookups finish and then calls dispatchResult to reach the listener.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.os.Handler;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;

import java.util.ArrayList;

public final class HistoryController
{
	static final String TAG = HistoryRequest.class.getSimpleName();
	
	/**
	 * May be null; dispatchResult then drops results.
	 */
	HistoryCallback listener;
	
	ArrayList<PendingTask> pendingTasks = new ArrayList<PendingTask>();
	
	private MessageCallback callbackHandler = new HistoryMessageHandler(this);
	private Handler handler = new CallbackHandler(callbackHandler);
	
	public HistoryController(HistoryCallback listener)
	{
		this.listener = listener;
	}
	
	final void dispatchResult(int ret, int recordCount, ArrayList<HistoryItem> items)
	{
        if (listener != null)
        {
        	listener.onHistoryLoaded(ret, recordCount, items);
        }
	}

	public final int requestSubInfo(HistoryItem item)
	{
		if (item != null && item.isBt())
		{
			HistoryRequest request = new HistoryRequest(handler);
			return request.requestSubInfo(item);
		}
		
		// 0 means no request was started, for a null or non-BT item.
		return 0;
	}
	
	public final int requestHistory(HistoryType type, int offset)
	{
		HistoryRequest request = new HistoryRequest(handler);
        return request.requestHistory(type, offset);
	}
}
