package com.cyvolio.stubhost;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the guess-like recommendation server (recommend.example/cgi-bin/guess_like): it
 * deals cards from a pool of 60 titles, never again one the user threw away (clicked), nor one
 * named in exclude; type 0 only records the thrown-away ids.
 */
final class GuessLikeEndpoints {

	private static final int POOL = 60;
	private static final int PAGE = 18;
	private static final Set<String> DISCARDED = new HashSet<String>();

	private GuessLikeEndpoints() {
	}

	static void register(StubServer server) {
		server.route("recommend.example", "/cgi-bin/guess_like", GuessLikeEndpoints::guessLike);
	}

	private static Set<String> ids(String list) {
		Set<String> set = new HashSet<String>();
		if (list != null) {
			for (String id : list.split(",")) {
				if (!id.isEmpty()) {
					set.add(id);
				}
			}
		}
		return set;
	}

	private static StubServer.Response guessLike(StubServer.Request request) throws Exception {
		Set<String> exclude = ids(request.param("exclude"));
		synchronized (DISCARDED) {
			DISCARDED.addAll(ids(request.param("clicked")));
			exclude.addAll(DISCARDED);
		}
		JSONArray list = new JSONArray();
		if (!"0".equals(request.param("type"))) {
			for (int i = 1; i <= POOL && list.length() < PAGE; i++) {
				String id = "g" + i;
				if (!exclude.contains(id)) {
					list.put(new JSONObject().put("id", id).put("title", "猜你喜欢" + i)
							.put("img", "http://img.content.example/" + id + ".png")
							.put("url", "http://m.res.example/detail/" + id));
				}
			}
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("list", list).toString());
	}
}
