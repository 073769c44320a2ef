/*
 * Declares the actions that callers hand off to a host: creating or operating on download tasks,
 * playing a video resource, opening a file, and changing delete, edit-title, tab and loading
 * state, several of them keyed by a tab index.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.content.Intent;

import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

public interface CloudActionCallback {
	void createDownloadTask(DownData downData, TaskInfo2 taskinfo2, boolean autoStart);

	void onTaskOperator(int operator, TaskInfo info);
	
	void playVodItem(VideoResource res);

	void openFile(String hash, long fileIndex, String fileName);

	void requestDelete(int tab);

    void updateEditTitle(int tab, CharSequence title);

	void switchTab(int tab);

    void startIntent(Intent intent);
    
    void setLoading(boolean editable, int tab);
}
