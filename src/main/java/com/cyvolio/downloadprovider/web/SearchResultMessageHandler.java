/*
 * Runs on the thread of SearchResultBrowserActivity's mHandler and switches on message.what to
 * apply task, group, history and suggestion results to the activity's fields and views. Every
 * request that posts through mHandler ends here. History and suggestions share one list view, so
 * each sets its own adapter before filling it.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.util.ArrayList;
import java.util.List;

final class SearchResultMessageHandler implements MessageCallback {
    final SearchResultBrowserActivity activity;

    SearchResultMessageHandler(SearchResultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Same task handling as the list page: code 100 notifies the JS bridge and, in batch
            // mode, the batch dialog.
            case 100:
                TaskInfo task = (TaskInfo) message.obj;
                activity.jsBridge.onTaskCreated(task.mFileName, task.mTaskId);
                if (activity.isBatch()) {
                    activity.updateBatchDialog(true, message.arg1, task.mTaskId, task.mFileName);
                    return;
                }
                return;
            case 101:
                task = (TaskInfo) message.obj;
                if (activity.isBatch()) {
                    activity.updateBatchDialog(false, message.arg1, task.mTaskId, task.mFileName);
                    return;
                } else {
                    activity.handleTaskOperator(message.what, message.arg1, task.mTaskId, task);
                    return;
                }
            case 1000:
                activity.associationAdapter.notifyDataSetChanged();
                return;
            case 3104:
                SearchResultBrowserActivity.handleGroupOperationResult(activity, message);
                return;
            // History load from loadSearchHistory: only arg1 0 carries records, and only then does
            // the history adapter take over the list and the panel open.
            case 20001:
                if (message.arg1 == 0) {
                    activity.searchHistory = (List) message.obj;
                    activity.listView.setAdapter(activity.searchHistoryAdapter);
                    activity.searchHistoryAdapter.setRecords(activity.searchHistory);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 563344:
            case 563345:
                // Drops suggestion replies whose arg1 is not the current pageToken; a reply tagged
                // MIN_VALUE+1 is ignored once another request has moved the token to MIN_VALUE+2.
                if (message.arg1 == activity.pageToken) {
                    activity.associationWords = (List) message.obj;
                    if (activity.associationWords == null) {
                        activity.associationWords = new ArrayList<HotWord>();
                    }
                    // When enabled, an extra HotWord marked shown is appended; onItemClick treats
                    // that entry as a hot-words search of the typed text.
                    if (HotWord.isThirdPartyEnabled()) {
                        HotWord hotWord = new HotWord();
                        hotWord.markShown();
                        activity.associationWords.add(hotWord);
                    }
                    // An empty edit box empties and hides the list even when results arrived; with
                    // the extra entry appended, the size is zero here only when that option is
                    // off.
                    if (TextUtils.isEmpty(activity.searchEdit.getText())
                            || activity.associationWords.size() <= 0) {
                        activity.associationWords.clear();
                        activity.contentLayout.setVisibility(View.GONE);
                    } else {
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }
                    activity.listView.setAdapter(activity.associationAdapter);
                    activity.associationAdapter.setItems(activity.associationWords);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
