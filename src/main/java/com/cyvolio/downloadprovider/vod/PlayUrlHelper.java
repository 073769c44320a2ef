/*
 * startPlay turns a VideoResource into a PlaySource and asks DownloadService for a finished
 * download of the same url. When that file exists it marks the source local, then hands PlayParams
 * to VodPlayerActivity. The static helpers build play addresses: buildPlayUrl joins a base and a
 * key, and getBtPlayUrl asks DownloadService for a BT task's info hash. Without a DownloadService
 * instance both lookups give nothing and playback stays online.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Context;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.vod.protocol.PlaySource;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

import java.io.File;
import java.util.List;

/**
 * Opens the player on a video. A resource whose url belongs to a finished download plays the
 * downloaded file; any other plays online.
 */
public final class PlayUrlHelper {
	private static final PlayUrlHelper instance = new PlayUrlHelper();

	public static PlayUrlHelper getInstance() {
		return instance;
	}

	/** A cloud file's play url: its play base followed by its key. */
	public static String buildPlayUrl(String playBase, String playKey) {
		if (TextUtils.isEmpty(playBase) || TextUtils.isEmpty(playKey)) {
			return null;
		}
		// Plain concatenation with no separator added: base "p/" and key "k" give "p/k".
		return playBase + playKey;
	}

	/** A BT task's sub-file as the play server names it: bt://<info hash>/<file index>. */
	public static String getBtPlayUrl(String taskUrl, long fileIndex) {
		DownloadService service = DownloadService.getInstance();
		if (service == null || TextUtils.isEmpty(taskUrl)) {
			return null;
		}
		String infoHash = service.getInfoHash(service.findTaskId(taskUrl));
		return TextUtils.isEmpty(infoHash) ? null : "bt://" + infoHash + "/" + fileIndex;
	}

	public final void startPlay(Context context, VideoResource resource) {
		if (context == null || resource == null) {
			return;
		}
		PlaySource source = new PlaySource();
		source.title = resource.title;
		source.name = resource.title;
		source.url = resource.url;
		// The resource url serves as both the play url and the source url, and the title fills
		// both title and name.
		source.sourceUrl = resource.url;
		source.cid = resource.cid;
		source.gcid = resource.gcid;
		source.fileSize = resource.fileSize;
		source.format = resource.format;
		source.type = resource.sourceType;
		String localPath = findFinishedFile(resource.url);
		if (localPath != null) {
			source.isLocal = true;
			source.isFinished = true;
			source.localPath = localPath;
		}
		// The local flag is set before PlayParams is built, so playType becomes 1 for a downloaded
		// file.
		play(context, new PlayParams(source, resource.playType));
	}

	public final void play(Context context, VideoResource resource) {
		startPlay(context, resource);
	}

	public final void play(Context context, PlayParams params) {
		if (context != null && params != null) {
			VodPlayerActivity.start(context, params);
		}
	}

	private static String findFinishedFile(String url) {
		DownloadService service = DownloadService.getInstance();
		if (service == null || TextUtils.isEmpty(url)) {
			return null;
		}
		List<TaskInfo> tasks = service.getFinishedTasks();
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			TaskInfo task = tasks.get(i);
			// The first finished task with this url whose file still exists as a regular file
			// wins. A task whose file is gone is skipped and the search continues.
			if (url.equals(task.mUrl) && task.mFilePath != null && task.mFileName != null) {
				File file = new File(task.mFilePath, task.mFileName);
				if (file.isFile()) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
