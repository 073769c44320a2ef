/*
 * Sets the request's state from responseCode: 0 gives 3 and any other value gives 4. If the
 * request has a handler, it passes the response and the param to it as message 839913481, with
 * arg1 holding the code.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.List;
import java.util.Map;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

final class ForwardMessage839913481 implements ResponseCallback
{
	final UnionLoginRequest owner;

	ForwardMessage839913481(UnionLoginRequest request)
	{
		owner = request;
	}

	@Override
	public final void onResponse(int responseCode, Object response, Map<String, List<String>> head, HttpRequest httpRequest)
	{
		int state;
		if (responseCode == 0)
		{
			state = 3;
		}
		else
		{
			state = 4;
		}
		owner.setState(state);

		if (owner.handler != null)
		{
			CallbackResult result = new CallbackResult();
			result.value = response;
			// The param must be a String or null for this cast.
			result.text = (String) owner.param;
			owner.handler.obtainMessage(839913481, responseCode, 0, result).sendToTarget();
		}
	}
}
