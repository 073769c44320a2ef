/*
 * Handles each reply to a teleplay subscription request from RecommendRequest.subscribeTeleplay.
 * Every engine records status 3 or 4, but only engine 3 notifies the handler and changes local
 * data.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.member.login.net.MemberRequestManager;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.model.TvItem;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Teleplay请求回调
 */
final class TeleplayCallback implements ResponseCallback {

	final RecommendRequest owner;
	final int requestEngine;
	final int messageWhat;
	final int requestMode;
	final String movieId;

	TeleplayCallback(RecommendRequest request, int requestEngine, int messageWhat, int requestMode,
			String movieId) {
		owner = request;
		this.requestEngine = requestEngine;
		this.messageWhat = messageWhat;
		this.requestMode = requestMode;
		this.movieId = movieId;
	}

	@Override
	public final void onResponse(int type, Object result, Map<String, List<String>> header,
			HttpRequest httpRequest) {
		int status;
		if (type == 0) {
			status = 3;
			if (requestEngine == 3) {
				if (owner.handler != null) {
					// arg1 0 marks success, arg2 carries the mode and obj the id; the message is
					// sent even when the parsed item later proves unsuccessful.
					owner.handler.obtainMessage(messageWhat, 0, requestMode, movieId).sendToTarget();
				}
				TvItem tvItem = (TvItem) result;
				// A null result, or one whose success flag is false, changes nothing; otherwise
				// mode 3 removes the id via deleteTv and mode 2 stores the TvItem.
				if ((tvItem == null) || (!tvItem.success))
					;
				else if (requestMode == 3) {
					MemberRequestManager.getInstance().deleteTv(movieId);
				} else if (requestMode == 2) {
					ThunderModel.getInstance().addTvItem(tvItem);
				}
			}
		} else {
			status = 4;
			if (requestEngine == 3) {
				if (owner.handler != null) {
					owner.handler.obtainMessage(messageWhat, -1, requestMode, movieId)
							.sendToTarget();
				}
			}
		}
		owner.setStatus(status);
	}

}
