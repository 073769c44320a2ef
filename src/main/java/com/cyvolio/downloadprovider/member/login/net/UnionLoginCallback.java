/*
 * Completes a UnionLoginInfoBox request. It clears the parser's static loading flag and sets the
 * box's state to 3 on responseCode 0 and 4 otherwise. It then, if the box has a handler, sends the
 * empty message 264285.
 */
package com.cyvolio.downloadprovider.member.login.net;

import com.cyvolio.downloadprovider.poster.PosterInfo;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class UnionLoginCallback implements ResponseCallback
{
	final UnionLoginInfoBox request;

	public UnionLoginCallback(UnionLoginInfoBox box)
	{
		request = box;
	}

	@Override
	public final void onResponse(int responseCode, Object response, Map<String, List<String>> head, HttpRequest httpRequest)
	{
		// The flag is cleared first and on every response, whether it succeeded or failed.
		UnionLoginInfoParser.loading = false;

		int state = responseCode == 0 ? 3 : 4;
		request.setState(state);

		PosterInfo posterInfo = new PosterInfo();
		posterInfo.response = response;
		posterInfo.key = request.info.url;
		posterInfo.extra = request.param;
		if (request.handler != null)
		{
			// An empty message carries only its what code, with no response, code or param.
			request.handler.sendEmptyMessage(264285);
		}

	}
}
