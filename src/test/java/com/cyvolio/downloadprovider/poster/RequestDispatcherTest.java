/*
 * Drives the request framework through a stub host with four routes. /name echoes the q parameter
 * upper-cased, with the raw value as Last-Modified; /broken answers 500; /garbled sends cut-off
 * JSON; /slow answers after 1.5 s. submit wires each request's callback to post message 1 to the
 * shared main-looper handler, carrying the error code, the token and the parsed result with the
 * header. await then polls until a message has arrived and requires exactly one.
 */
package com.cyvolio.downloadprovider.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.request.RequestManager;
import com.cyvolio.stubhost.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The request framework as its callers use it: a BaseRequest holding an HttpRequest, submitted to
 * the RequestDispatcher, with a callback that sets the state and posts to the request's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

	/**
	 * Reads the "name" field of the response body. A missing field throws JSONException, which the
	 * framework turns into an error code.
	 */
	static final class NameParser extends JsonResponseParser {
		@Override
		public Object parse(JSONObject json) throws JSONException {
			return json.getString("name");
		}
	}

	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// handleMessage runs on the main looper, which await idles from the test thread, so
			// the list is read and written on one thread. The copy outlives the recycled original.
			messages.add(Message.obtain(msg));
		}
	};

	/**
	 * Routes are added on each test's call, so every test has them whatever order the tests run
	 * in.
	 */
	private static StubServer server() {
		StubServer server = AppRunner.server();
		server.route("request.test.example", "/name", req -> StubServer.Response.json(
				"{\"rtn\":0,\"name\":\"" + req.param("q").toUpperCase() + "\"}")
				.header("Last-Modified", req.param("q")));
		server.route("request.test.example", "/broken", req -> StubServer.Response.error(500));
		server.route("request.test.example", "/garbled", req -> StubServer.Response.json("{\"rtn\":"));
		server.route("request.test.example", "/slow", req -> {
			Thread.sleep(1500);
			return StubServer.Response.json("{\"name\":\"late\"}");
		});
		return server;
	}

	private BaseRequest submit(String pathAndQuery) {
		final BaseRequest request = new BaseRequest(handler, 7);
		request.httpRequest = new HttpRequest("http://request.test.example" + pathAndQuery, "GET", null, new NameParser());
		request.httpRequest.setCallback((errorCode, result, headers, http) -> {
			// Error code 0 maps to state 3 and any other code to state 4. For example, /broken
			// gives 500 and state 4, and the parse failure of /garbled gives 1000 and state 4.
			request.setState(errorCode == 0 ? 3 : 4);
			// headers can be null, so Last-Modified is read only when there are headers. For
			// /name?q=abc the value prints as "[abc]", a list of header values.
			Object lastModified = headers == null ? null : headers.get("Last-Modified");
			// arg2 carries the token; the test expects 7, the value given to the BaseRequest
			// constructor.
			request.handler.obtainMessage(1, errorCode, (Integer) request.token, new Object[] {result, lastModified})
					.sendToTarget();
		});
		// submit returns a positive id for an accepted request.
		assertTrue(RequestDispatcher.getInstance().submit(request) > 0);
		return request;
	}

	private Message await() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds in 20 ms steps, idling the main looper so the callback's
		// posted message is delivered. Requiring exactly one message makes a second delivery fail
		// too.
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	@Test
	public void parsedResultAndHeadersReachTheHandlerThroughTheProxy() throws Exception {
		StubServer server = server();
		BaseRequest request = submit("/name?q=abc");
		Message msg = await();
		assertEquals(0, msg.arg1);
		assertEquals(7, msg.arg2);
		Object[] payload = (Object[]) msg.obj;
		assertEquals("ABC", payload[0]);
		assertEquals("[abc]", String.valueOf(payload[1]));
		assertEquals(3, request.getState());
		assertTrue(server.requests().contains("GET request.test.example/name?q=abc"));
	}

	@Test
	public void serverErrorAndParseErrorArriveAsTheErrorCode() throws Exception {
		server();
		BaseRequest broken = submit("/broken");
		assertEquals(500, await().arg1);
		assertEquals(4, broken.getState());
		messages.clear();
		BaseRequest garbled = submit("/garbled");
		Message msg = await();
		assertEquals(1000, msg.arg1);
		// After a parse failure the result slot is null even though the server answered.
		assertNull(((Object[]) msg.obj)[0]);
		assertEquals(4, garbled.getState());
	}

	@Test
	public void cancelledRequestNeverCallsBack() throws Exception {
		server();
		final BaseRequest request = new BaseRequest(handler, 1);
		request.request = new HttpRequest("http://request.test.example/slow", "GET", null, new NameParser());
		request.request.setCallback((errorCode, result, headers, http) -> handler.sendEmptyMessage(2));
		int id = RequestDispatcher.getInstance().submit(request);
		// The 300 ms pause lets the request reach the server before cancel. The 2 s wait outlasts
		// /slow's 1.5 s answer, so a callback that was not suppressed would have posted before the
		// final idle.
		Thread.sleep(300);
		RequestManager.getInstance().cancel(id);
		Thread.sleep(2000);
		ShadowLooper.idleMainLooper();
		assertTrue(messages.isEmpty());
		// A cancelled request must be left in state 2, not 3 or 4.
		assertEquals(2, request.getState());
	}
}
