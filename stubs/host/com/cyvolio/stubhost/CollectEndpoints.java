/*
 * Answers /resolve from collect.json, reread on every request; an unknown url gets result 1.
 */
package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for the resource collection service (collect.example/resolve?url=): it resolves
 * a resource page into the address to play it at and the addresses to download it from, for the
 * pages listed in stubs/data/collect.json; result 1 for a page it does not know.
 */
final class CollectEndpoints {

	private CollectEndpoints() {
	}

	static void register(StubServer server) {
		server.route("collect.example", "/resolve", CollectEndpoints::resolve);
	}

	private static StubServer.Response resolve(StubServer.Request request) throws Exception {
		JSONObject pages = new JSONObject(new String(Files.readAllBytes(StubServer.data("collect.json")),
				StandardCharsets.UTF_8)).getJSONObject("pages");
		JSONObject page = pages.optJSONObject(String.valueOf(request.param("url")));
		if (page == null) {
			return StubServer.Response.json(new JSONObject().put("result", 1).put("message", "unknown page").toString());
		}
		return StubServer.Response.json(new JSONObject(page.toString()).put("result", 0).toString());
	}
}
