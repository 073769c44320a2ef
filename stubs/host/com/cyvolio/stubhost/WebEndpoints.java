package com.cyvolio.stubhost;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the search service (m.search.example/cgi-bin: hot words, suggestions, result and
 * third-party result pages) and the web pages the browsers open (the channel page of
 * m.appcenter.example and the detail pages of m.res.example), all made from
 * stubs/data/web/search.json and pages.json. Result pages offer each resource as a thunder:// link
 * to its file on the download host. The transcoding service (transcode.example) answers for a
 * detail page from its links in pages.json.
 */
final class WebEndpoints {
	private static final String SEARCH = "http://m.search.example/cgi-bin/";
	private static final String FILES = "http://m.res.example/files/";

	private WebEndpoints() {
	}

	static void register(StubServer server) {
		server.route("m.search.example", "/cgi-bin/hotwords", WebEndpoints::hotWords);
		server.route("m.search.example", "/cgi-bin/suggest", WebEndpoints::suggest);
		server.route("m.search.example", "/cgi-bin/search", WebEndpoints::results);
		server.route("m.search.example", "/cgi-bin/third", WebEndpoints::results);
		server.route("m.appcenter.example", "/v2/channel/", request -> page("channel"));
		server.route("m.res.example", "/detail/", request -> page(
				request.path.substring("/detail/".length()).replaceAll("\\.html$", "")));
		server.route("transcode.example", "/cgi-bin/query_transcode", WebEndpoints::transcode);
	}

	private static JSONObject data(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(StubServer.data("web/" + name)), StandardCharsets.UTF_8));
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** The hot words, hottest first, each with the url of its result page. */
	private static StubServer.Response hotWords(StubServer.Request request) throws Exception {
		JSONArray hot = data("search.json").getJSONArray("hot");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < hot.length(); i++) {
			list.add(hot.getJSONObject(i));
		}
		list.sort((a, b) -> b.optInt("hot") - a.optInt("hot"));
		JSONArray words = new JSONArray();
		for (JSONObject h : list) {
			words.put(new JSONObject().put("word", h.getString("word")).put("hot", h.getInt("hot"))
					.put("url_v2", SEARCH + "search?keyword=" + enc(h.getString("word")) + "&word_type=" + h.getInt("type")));
		}
		return StubServer.Response.json(new JSONObject().put("words", words).toString());
	}

	/** The hot words that contain the keyword, and the third-party search for it. */
	private static StubServer.Response suggest(StubServer.Request request) throws Exception {
		String key = request.param("keyword") == null ? "" : request.param("keyword").trim();
		JSONObject all = data("search.json");
		JSONArray hot = all.getJSONArray("hot");
		StringBuilder words = new StringBuilder();
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < hot.length() && !key.isEmpty(); i++) {
			JSONObject h = hot.getJSONObject(i);
			if (h.getString("word").toLowerCase().contains(key.toLowerCase())) {
				words.append(words.length() == 0 ? "" : "!@!").append(h.getString("word"));
				types.append(types.length() == 0 ? "" : "!@!").append(h.getInt("type"));
			}
		}
		JSONObject third = all.getJSONObject("third");
		JSONObject answer = new JSONObject().put("status", key.isEmpty() ? 1 : 0)
				.put("words", words.toString()).put("word_types", types.toString()).put("third", 1)
				.put("third_name", third.getString("name"))
				.put("third_icon", "http://m.search.example" + third.getString("icon"))
				.put("url", SEARCH + "third?keyword=" + enc(key));
		return StubServer.Response.json(answer.toString());
	}

	/** The resources whose word contains the keyword, each a thunder:// link to its file. */
	private static StubServer.Response results(StubServer.Request request) throws Exception {
		String key = request.param("keyword") == null ? "" : request.param("keyword").trim();
		JSONArray res = data("search.json").getJSONArray("resources");
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < res.length() && !key.isEmpty(); i++) {
			JSONObject r = res.getJSONObject(i);
			if (r.getString("word").toLowerCase().contains(key.toLowerCase())) {
				String url = FILES + r.getString("file");
				String thunder = "thunder://" + Base64.getEncoder().encodeToString(
						("AA" + url + "ZZ").getBytes(StandardCharsets.UTF_8));
				body.append("<li><a href=\"").append(thunder).append("\">").append(r.getString("name")).append("</a></li>\n");
			}
		}
		return html(key, body.length() == 0 ? "<p>no result</p>" : "<ul>\n" + body + "</ul>");
	}

	/**
	 * The transcoding service: a detail page of pages.json with a video link is ready (status 0),
	 * its video the transcoded url; any other page has nothing to play (status 1).
	 */
	private static StubServer.Response transcode(StubServer.Request request) throws Exception {
		String url = request.param("url") == null ? "" : request.param("url");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^http://m\\.res\\.example/detail/([^/?#.]+)(\\.html)?$").matcher(url);
		JSONObject pages = data("pages.json");
		String video = null;
		JSONArray links = m.matches() && pages.has(m.group(1)) ? pages.getJSONObject(m.group(1)).getJSONArray("links") : new JSONArray();
		for (int i = 0; i < links.length() && video == null; i++) {
			String href = links.getJSONObject(i).getString("href");
			video = href.matches("(?i).*\\.(mp4|mkv|avi|flv|rmvb)$") ? href : null;
		}
		JSONObject answer = new JSONObject().put("status", video == null ? 1 : 0).put("original_url", url)
				.put("request_type", 0).put("black_list", 0);
		return StubServer.Response.json((video == null ? answer : answer.put("transcode_url", video)).toString());
	}

	/** A page of pages.json: its title and its links. */
	private static StubServer.Response page(String name) throws Exception {
		JSONObject pages = data("pages.json");
		if (!pages.has(name)) {
			return StubServer.Response.error(404);
		}
		JSONObject page = pages.getJSONObject(name);
		JSONArray links = page.getJSONArray("links");
		StringBuilder body = new StringBuilder("<ul>\n");
		for (int i = 0; i < links.length(); i++) {
			JSONObject l = links.getJSONObject(i);
			body.append("<li><a href=\"").append(l.getString("href")).append("\">").append(l.getString("title")).append("</a></li>\n");
		}
		return html(page.getString("title"), body + "</ul>");
	}

	private static StubServer.Response html(String title, String body) {
		return StubServer.Response.text(200, "text/html; charset=utf-8",
				"<html><head><title>" + title + "</title></head><body>\n" + body + "\n</body></html>");
	}
}
