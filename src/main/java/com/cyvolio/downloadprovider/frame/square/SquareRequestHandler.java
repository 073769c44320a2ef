/*
 * Handles the square messages that arrive on the proxy's uiHandler. MSG_REQUEST starts a server
 * query, and MSG_REQUEST_RESPONSE applies or retries its outcome. Through the proxy's requesting
 * and failCount fields, only one query runs at a time and retries are capped.
 */
package com.cyvolio.downloadprovider.frame.square;

import android.os.Message;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.square.SquareRequestTask;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponse;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponseListener;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponseParser;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

final class SquareRequestHandler implements MessageCallback {

	final SquareDataProxy proxy;

	SquareRequestHandler(SquareDataProxy proxy) {
		super();
		this.proxy = proxy;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SquareDataProxy.MSG_REQUEST_RESPONSE:
			// A response with result 0 is applied. A nonzero result or a failed delivery counts as
			// a failure, and another request is queued 10 seconds later only while failCount stays
			// below 3: the first two failures retry, the third does not.
			if (msg.arg1 == 0) {
				SquareResponse response = (SquareResponse) msg.obj;
				if (response.result == 0) {
					proxy.applyResponse(response);
				} else {
					proxy.failCount++;
					if (proxy.failCount < 3) {
						proxy.uiHandler.sendEmptyMessageDelayed(
								SquareDataProxy.MSG_REQUEST, 10000);
					}
				}
			} else {
				proxy.failCount++;
				if (proxy.failCount < 3) {
					proxy.uiHandler.sendEmptyMessageDelayed(
							SquareDataProxy.MSG_REQUEST, 10000);
				}
			}
			// Reset after every outcome so the next MSG_REQUEST can start a query.
			proxy.requesting = true;
			break;
		case SquareDataProxy.MSG_REQUEST:
			// A MSG_REQUEST that arrives while a query is in flight is dropped.
			if (proxy.requesting) {
				proxy.requesting = false;
				CallbackHandler handler = proxy.uiHandler;
				SquareRequestTask task = new SquareRequestTask(handler,
						"SquareDataProxy");
				StringBuilder sb = new StringBuilder();
				sb.append("http://resgroup.example/querySquareInfo?")
						.append(GroupUtils.buildCommonParams());
				String url = sb.toString();
				SquareResponseParser parser = new SquareResponseParser();
				HttpRequest request = new HttpRequest(url, "GET", null, null,
						null, parser, 10000,
						10000);
				// The task carries uiHandler and the request, and the listener wraps the task
				// before RequestDispatcher runs it.
				request.setListener(new SquareResponseListener(task));
				task.request = request;

				RequestDispatcher.getInstance().submit(task);
			}
			break;
		default:
			break;
		}

	}
}
