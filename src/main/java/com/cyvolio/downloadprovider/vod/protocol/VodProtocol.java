/*
 * Wraps the play server's two questions for callers. query turns each UnitQueryRequest into a
 * BatchItem and sends the batch through VodBatchRequest. On the main thread it then rebuilds one
 * UnitQueryResult per task from the serialized answer. requestPlay forwards to VodManager and
 * reduces its CanVodResult to a code wrapped in a PlayResponse.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * The play server's two questions: a batch query (getVodInfo) whether each task's source can be
 * played, and a single one (canVod) for one source. Answers come back on the main thread.
 */
public final class VodProtocol {
	private static VodProtocol instance;

	public static synchronized VodProtocol getInstance() {
		if (instance == null) {
			instance = new VodProtocol();
		}
		return instance;
	}

	public final void query(String reqId, final QueryRequest request, final QueryResultListener listener) {
		BatchQuery query = new BatchQuery();
		query.format = request.format;
		query.list = new ArrayList<BatchItem>();
		for (UnitQueryRequest unit : request.units) {
			BatchItem item = new BatchItem();
			item.id = unit.taskId;
			item.srcUrl = unit.url;
			item.cid = unit.cid;
			item.gcid = unit.gcid;
			item.fileSize = unit.fileSize;
			query.list.add(item);
		}
		// A new main-looper handler for each query. Its closure keeps this query's request and
		// listener, so answers to different queries can't mix.
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				BatchResponse batch = (BatchResponse) msg.getData().getSerializable("bundle_key_vod_batch_info");
				if (batch == null) {
					// No batch in the message means failure. A non-zero arg1 is passed on as the
					// code, otherwise -1, and no response is given.
					listener.onQueryResult(msg.arg1 != 0 ? msg.arg1 : -1, -1, request, null);
					return true;
				}
				QueryResponse response = new QueryResponse();
				response.result = batch.ret;
				for (UnitQueryRequest unit : request.units) {
					// Answers are matched to requests by taskId. A task the server left out, or a
					// missing episodes map, gets no entry in unitResults.
					EpisodeInfo episode = batch.episodes == null ? null : batch.episodes.get(unit.taskId);
					if (episode != null) {
						UnitQueryResult result = new UnitQueryResult();
						result.taskId = unit.taskId;
						result.result = episode.result;
						if (episode.result == 0) {
							// A playable source is played by its own request url, so playUrls
							// holds exactly that one url.
							result.playUrls.add(unit.url);
						}
						response.unitResults.put(unit.taskId, result);
					}
				}
				// On success the code is 0, and the server's ret goes both as the second argument
				// and in response.result.
				listener.onQueryResult(0, batch.ret, request, response);
				return true;
			}
		});
		new VodBatchRequest(handler, reqId).getVodBatchInfo(query);
	}

	public final void requestPlay(String name, String cid, String gcid, long fileSize, String url,
			VideoFormat format, String reqId, final PlayResultListener listener) {
		VodManager.getInstance().requestPlayUrl(name, cid, gcid, fileSize, url, format, reqId, new VodCanCallback() {
			public void onResult(int returnCode, int totalSize, Object requestTag, VideoResource videoRes,
					CanVodResult result) {
				// When VodManager had no result, the code is -1 and there is no PlayResponse.
				// Otherwise the server's code goes both as an argument and inside the
				// PlayResponse.
				if (result == null) {
					listener.onPlayResult(returnCode, -1, requestTag, videoRes, null);
				} else {
					listener.onPlayResult(returnCode, result.getCode(), requestTag, videoRes,
							new PlayResponse(result.getCode()));
				}
			}
		});
	}
}
