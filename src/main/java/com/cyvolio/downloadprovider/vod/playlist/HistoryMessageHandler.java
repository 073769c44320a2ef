/*
 * Runs on the controller's Handler and turns replies into at most one dispatchResult per history
 * page. Message 1001 carries a page: if it succeeded and holds BT entries, a sub-info request
 * starts for each and the page waits in a PendingTask. Message 1002 carries a sub-info reply: it
 * clears one id from the waiting task, copies the single sub-file's details into the matching BT
 * item, and dispatches the page once no ids remain.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;

import java.util.ArrayList;

final class HistoryMessageHandler implements MessageCallback
{
	final HistoryController controller;
	
	HistoryMessageHandler(HistoryController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1001)
		{
			int requestId = msg.arg1;
			// Defaults used when obj is not a HistoryResult, which dispatches a failure with null
			// items.
			int ret = -1;
			int recordCount = 0;
			ArrayList<HistoryItem> items = null;
			
			HistoryResult result = null;
			
			new StringBuilder("MSG_HISTORY_LIST :").append(requestId);
			
			boolean pending = false;
			
			if (msg.obj instanceof HistoryResult)
			{
				result = (HistoryResult)msg.obj;
				ret = result.ret;
				recordCount = result.recordCount;
				items = result.items;
			}
			
			// Only ret 0 starts BT lookups; any other code is dispatched at once.
			if (ret == 0)
			{
				PendingTask pendingTask = new PendingTask();
				
				// BT entries are reported only after their sub file info arrives
				for (int i = 0; i < items.size(); ++i)
				{
					HistoryItem item = items.get(i);
					if (item.isBt())
					{
						// Ids go into a HashSet, so the page waits for each distinct id once.
						int btRequestId = controller.requestSubInfo(item);
						pendingTask.pendingRequestIds.add(btRequestId);
						new StringBuilder("start pending BtSubInfo:").append(btRequestId);
						pending = true;
					}
				}
				
				// For example a page of 20 items with 3 BT entries waits for 3 replies before it
				// reaches the listener.
				if (pending)
				{
					pendingTask.requestId = requestId;
					pendingTask.result = result;
					controller.pendingTasks.add(pendingTask);
				}
			}
			
			if (!pending)
			{
				controller.dispatchResult(ret, recordCount, items);
			}
		}
		else if (msg.what == 1002)
		{
			int requestId = msg.arg1;
			int ret = -1;
			int recordCount = 0;
			ArrayList<HistoryItem> items = null;
			String infoHash = "";
			
			new StringBuilder("MSG_BT_SUBINFO :").append(requestId);
			
			boolean done = false;
			boolean pending = false;
			
			if (msg.obj instanceof HistoryResult)
			{
				HistoryResult result = (HistoryResult)msg.obj;
				ret = result.ret;
				recordCount = result.recordCount;
				items = result.items;
				infoHash = result.infoHash;
			}
			
			// Finds the waiting page that issued this sub-info request.
			for (PendingTask task:controller.pendingTasks)
			{
				if (task.pendingRequestIds.contains(requestId))
				{
					// The id is cleared even for a failed or empty reply, so one bad lookup cannot
					// hold the page forever; the item then keeps its original fields.
					task.pendingRequestIds.remove(requestId);
					
					// Only a reply with exactly one sub-file updates the item, matched by the
					// infoHash echoed in the reply; multi-file results leave it unchanged.
					if (recordCount == 1 && items != null && items.size() == 1)
					{
						for (HistoryItem pendingItem:task.result.items)
						{
							if (pendingItem.isBt() && pendingItem.infoHash.equals(infoHash))
							{
								HistoryItem subItem = items.get(0);
								pendingItem.fileName = subItem.fileName;
								pendingItem.fileSize = subItem.fileSize;
								pendingItem.cid = subItem.cid;
								pendingItem.gcid = subItem.gcid;
								pendingItem.srcUrl = subItem.srcUrl;
								pendingItem.duration = subItem.duration;
								pendingItem.urlHash = subItem.urlHash;
							}
						}
					}
					
					// After the last id the page is sent and its task removed; the break is needed
					// because removing from pendingTasks inside this for-each would fail on the
					// next iteration.
					if (task.pendingRequestIds.size() <= 0)
					{
						done = true;
						
						int pendingRquestId = task.requestId;
						controller.dispatchResult(task.result.ret, task.result.recordCount, task.result.items);
						
						controller.pendingTasks.remove(task);
						break;
					}
					else
					{
						pending = true;
					}
				}
			}
			
			if (!done && !pending)
			{
				HistoryCallback listener = controller.listener;
				if (listener != null)
				{
					// sub info results without a pending history request are not handled
				}
			}
		}
	}
}
