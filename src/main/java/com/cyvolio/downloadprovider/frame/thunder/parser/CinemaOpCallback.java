/*
 * Handles the reply to a subscription change sent by RecommendRequest.updateCinemaSubscription.
 * Only engine 3 notifies the owner's handler and updates local state; other engines just set the
 * status, 3 on success and 4 on failure.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.member.login.net.MemberRequestManager;
import com.cyvolio.downloadprovider.model.MovieItem;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 片单请求回调
 */
final class CinemaOpCallback implements ResponseCallback {

	final int requestEngine;
	final int messageWhat;
	final int requestMode;
	final RecommendRequest owner;
	final MovieInfo movie;

	CinemaOpCallback(RecommendRequest request, int requestEngine, int requestMode, MovieInfo movie) {
		owner = request;
		this.requestEngine = requestEngine;
		// The message code is fixed here, unlike CinemaListCallback, where the caller chooses it.
		this.messageWhat = 6428522;
		this.requestMode = requestMode;
		this.movie = movie;
	}

	@Override
	public final void onResponse(int type, Object result, Map<String, List<String>> header,
			HttpRequest httpRequest) {
		int status;
		if (type == 0) {
			status = 3;
			if (requestEngine == 3) {
				if (owner.handler != null) {
					// arg1 is 0 for success and -1 for failure, arg2 carries the mode and obj the
					// movie id, so the receiver can tell which change finished.
					owner.handler.obtainMessage(messageWhat, 0, requestMode, movie.id)
							.sendToTarget();
				}
				// Mode 3 removes the movie by id through MemberRequestManager, mode 2 copies it
				// into a MovieItem for ThunderModel, and any other mode changes nothing locally.
				if (requestMode == 3) {
					MemberRequestManager.getInstance().deleteMovie(movie.id);
				} else if (requestMode == 2) {
					MovieInfo movieItem = movie;
					MemberRequestManager memberRequestManager = MemberRequestManager.getInstance();
					// Only id, name, poster, detail and download urls are copied; other MovieItem
					// fields stay at their defaults.
					MovieItem movieItemObj = new MovieItem();
					movieItemObj.id = movieItem.id;
					movieItemObj.name = movieItem.name;
					movieItemObj.img = movieItem.posterUrl;
					movieItemObj.detail = movieItem.detailUrl;
					movieItemObj.down = movieItem.resourceUrl;
					ThunderModel.getInstance().addMovieItem(movieItemObj);
				}
			}
		} else {
			status = 4;
			if (requestEngine == 3) {
				if (owner.handler != null) {
					owner.handler.obtainMessage(messageWhat, -1, requestMode, movie.id)
							.sendToTarget();
				}
			}
		}
		owner.setStatus(status);
	}

}
