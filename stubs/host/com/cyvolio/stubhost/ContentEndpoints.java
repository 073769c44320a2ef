/*
 * Answers the content hosts from content.json, read once, and groups.json, reread on each use.
 * Bookings, subscriptions, the feed and its publish counter sit in static fields guarded by
 * synchronized blocks. The feed is filled with the groups' resources on its first request. Each
 * later up=1 request adds one post cycled from content.json's dynamics, with its resourceID raised
 * by 1000 per full cycle.
 */
package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the content servers: the cinema list and booking and the teleplay subscription
 * (m.service.example and its tel./cnc. twins: CinemasDeal, TeleplayDeal), the channel lists
 * (channel.example: each channel's own films and layout type, with filters and paging, games), the
 * square (resgroup.example: querySquareInfo, its hot groups the biggest of stubs/data/groups.json
 * with their resource counts), the group feed
 * (groups.example: queryGroupDynamic) and the feed's film and series picks (media.example:
 * CinemasDeal op=sub, TeleplayDeal op=push). Lists come from stubs/data/content.json; bookings and
 * subscriptions are kept while the server runs; the user's booked films and series come from
 * m.mediahub.example (op=personal). The feed holds the groups' resources; each refresh
 * after the first publishes a new post, the next of content.json's "dynamics" in turn, numbered
 * on and stamped with the time.
 */
final class ContentEndpoints {

	private static final int CHANNEL_PAGE = 10;
	private static JSONObject data;
	private static final Set<String> BOOKED = new HashSet<String>();
	private static final Set<String> SUBSCRIBED = new HashSet<String>();
	private static final List<JSONObject> FEED = new ArrayList<JSONObject>();
	private static int published = -1;

	private ContentEndpoints() {
	}

	static void register(StubServer server) {
		server.route(".service.example", "/cgi-bin/CinemasDeal", ContentEndpoints::cinemas);
		server.route(".service.example", "/cgi-bin/TeleplayDeal", ContentEndpoints::teleplay);
		server.route(".mediahub.example", "/cgi-bin/CinemasDeal", ContentEndpoints::cinemas);
		server.route(".mediahub.example", "/cgi-bin/TeleplayDeal", ContentEndpoints::teleplay);
		server.route("channel.example", "/cgi-bin/channel_list", ContentEndpoints::channel);
		server.route("resgroup.example", "/querySquareInfo", ContentEndpoints::square);
		server.route("groups.example", "/cgi-bin/queryGroupDynamic", ContentEndpoints::dynamics);
		server.route("media.example", "/cgi-bin/CinemasDeal", request -> picks(request, "movie"));
		server.route("media.example", "/cgi-bin/TeleplayDeal", request -> picks(request, "tv"));
	}

	private static synchronized JSONObject data() throws Exception {
		if (data == null) {
			data = new JSONObject(new String(Files.readAllBytes(StubServer.data("content.json")), StandardCharsets.UTF_8));
		}
		return data;
	}

	private static int intParam(StubServer.Request request, String name, int def) {
		String v = request.param(name);
		try {
			return v == null || v.isEmpty() ? def : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** op=list: one channel tab, items start..end; op=add|del: book or cancel cinemas_id. */
	private static StubServer.Response cinemas(StubServer.Request request) throws Exception {
		String op = request.param("op");
		if ("add".equals(op) || "del".equals(op)) {
			String id = request.param("cinemas_id");
			if (id == null || id.isEmpty()) {
				return StubServer.Response.json("{\"status\":-1}");
			}
			synchronized (BOOKED) {
				if ("add".equals(op)) {
					BOOKED.add(id);
				} else {
					BOOKED.remove(id);
				}
			}
			return StubServer.Response.json("{\"status\":0}");
		}
		JSONObject movies = data().getJSONObject("movies");
		if ("personal".equals(op)) {
			// the user's booked films, from every channel and tab
			JSONArray booked = new JSONArray();
			for (Iterator<String> it = movies.keys(); it.hasNext();) {
				JSONObject c = movies.getJSONObject(it.next());
				for (String tab : new String[] { "new", "future" }) {
					JSONArray all = c.getJSONArray(tab);
					for (int i = 0; i < all.length(); i++) {
						synchronized (BOOKED) {
							if (BOOKED.contains(all.getJSONObject(i).getString("id"))) {
								booked.put(all.getJSONObject(i));
							}
						}
					}
				}
			}
			return StubServer.Response.json(new JSONObject().put("status", 0).put("movie", booked).toString());
		}
		if (!"list".equals(op)) {
			return StubServer.Response.error(400);
		}
		String cat = request.param("cat");
		if (cat == null || !movies.has(cat)) {
			cat = movies.keys().next();
		}
		String tab = "future".equals(request.param("tab")) ? "future" : "new";
		int start = Math.max(0, intParam(request, "start", 0));
		int end = intParam(request, "end", start + 9);
		JSONArray catlist = new JSONArray();
		for (Iterator<String> it = movies.keys(); it.hasNext();) {
			String name = it.next();
			JSONObject c = movies.getJSONObject(name);
			catlist.put(new JSONObject().put("cat", name).put("name", name)
					.put("newtotal", c.getJSONArray("new").length())
					.put("futuretotal", c.getJSONArray("future").length()));
		}
		JSONArray all = movies.getJSONObject(cat).getJSONArray(tab);
		JSONArray page = new JSONArray();
		int last = Math.min(end, all.length() - 1);
		for (int i = start; i <= last; i++) {
			JSONObject m = new JSONObject(all.getJSONObject(i).toString());
			synchronized (BOOKED) {
				m.put("status", BOOKED.contains(m.getString("id")) ? 1 : 0);
			}
			page.put(m);
		}
		return StubServer.Response.json(new JSONObject().put("cat", cat).put("tab", tab)
				.put("start", start).put("end", Math.max(start, last)).put("catlist", catlist)
				.put("movie", page).toString());
	}

	/** op=add|del for id; answers the series' detail with succ 1, or succ 0 for an unknown id. */
	private static StubServer.Response teleplay(StubServer.Request request) throws Exception {
		String id = request.param("id");
		JSONArray tvs = data().getJSONArray("teleplays");
		if ("personal".equals(request.param("op"))) {
			JSONArray subscribed = new JSONArray();
			for (int i = 0; i < tvs.length(); i++) {
				synchronized (SUBSCRIBED) {
					if (SUBSCRIBED.contains(tvs.getJSONObject(i).getString("id"))) {
						subscribed.put(tvs.getJSONObject(i));
					}
				}
			}
			return StubServer.Response.json(new JSONObject().put("server_time", System.currentTimeMillis() / 1000)
					.put("tv", subscribed).toString());
		}
		for (int i = 0; i < tvs.length(); i++) {
			JSONObject tv = tvs.getJSONObject(i);
			if (tv.getString("id").equals(id)) {
				synchronized (SUBSCRIBED) {
					if ("add".equals(request.param("op"))) {
						SUBSCRIBED.add(id);
					} else {
						SUBSCRIBED.remove(id);
					}
				}
				return StubServer.Response.json(new JSONObject(tv.toString()).put("succ", 1).toString());
			}
		}
		return StubServer.Response.json("{\"succ\":0}");
	}

	/**
	 * code=game lists games; any other code lists that channel's films (content.json's lists, each
	 * with its layout type), narrowed by the filter keys given; an unknown code has none.
	 */
	private static StubServer.Response channel(StubServer.Request request) throws Exception {
		JSONObject channels = data().getJSONObject("channels");
		int page = Math.max(1, intParam(request, "page", 1));
		boolean games = "game".equals(request.param("code"));
		JSONObject list = games ? null : channels.getJSONObject("lists").optJSONObject(String.valueOf(request.param("code")));
		JSONArray matched = new JSONArray();
		JSONArray all = games ? channels.getJSONArray("games") : list == null ? new JSONArray() : list.getJSONArray("films");
		JSONArray filters = channels.getJSONArray("filters");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			boolean keep = true;
			for (int f = 0; !games && f < filters.length(); f++) {
				String key = filters.getJSONObject(f).getString("key");
				String want = request.param(key);
				if (want != null && !want.isEmpty() && !want.equals(item.optString(key))) {
					keep = false;
				}
			}
			if (keep) {
				matched.put(item);
			}
		}
		int pageCount = Math.max(1, (matched.length() + CHANNEL_PAGE - 1) / CHANNEL_PAGE);
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * CHANNEL_PAGE; i < Math.min(matched.length(), page * CHANNEL_PAGE); i++) {
			items.put(matched.get(i));
		}
		JSONObject reply = new JSONObject().put("page", page).put("page_count", pageCount)
				.put("end", page >= pageCount ? 1 : 0).put("type", list == null ? 0 : list.getInt("type"))
				.put(games ? "items" : "films", items);
		if (!games) {
			reply.put("filters", filters);
		}
		return StubServer.Response.json(reply.toString());
	}

	private static JSONObject groups() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(StubServer.data("groups.json")), StandardCharsets.UTF_8));
	}

	/** The square; its hot groups are the five biggest of stubs/data/groups.json, each with its resource count. */
	private static StubServer.Response square(StubServer.Request request) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray groups = groups().getJSONArray("groups");
		JSONArray resources = groups().getJSONArray("resources");
		for (int i = 0; i < groups.length(); i++) {
			all.add(groups.getJSONObject(i));
		}
		all.sort((a, b) -> b.optInt("memberNum") - a.optInt("memberNum"));
		JSONArray hot = new JSONArray();
		for (int i = 0; i < Math.min(5, all.size()); i++) {
			int count = 0;
			for (int r = 0; r < resources.length(); r++) {
				count += resources.getJSONObject(r).getLong("groupID") == all.get(i).getLong("groupID") ? 1 : 0;
			}
			hot.put(all.get(i).put("resourceNum", count));
		}
		return StubServer.Response.json(new JSONObject(data().getJSONObject("square").toString())
				.put("hotGroups", hot).put("result", 0).toString());
	}

	/**
	 * The group feed (groups.example), newest first: up=1 the newest page, up=0 the page older than
	 * indexFrom (a publicTime). It holds the groups' resources; each refresh after the first
	 * publishes the next of content.json's "dynamics", stamped with the time.
	 */
	private static StubServer.Response dynamics(StubServer.Request request) throws Exception {
		String session = request.param("sessionID");
		if (session == null || session.isEmpty() || "0".equals(request.param("userID"))) {
			return StubServer.Response.json("{\"rtn\":1,\"errorReason\":\"not logged in\"}");
		}
		boolean up = "1".equals(request.param("up"));
		long from = Long.parseLong(request.param("indexFrom"));
		int num = intParam(request, "num", 20);
		List<JSONObject> page = new ArrayList<JSONObject>();
		boolean end;
		synchronized (FEED) {
			if (published < 0) {
				JSONObject g = groups();
				JSONArray resources = g.getJSONArray("resources");
				for (int i = 0; i < resources.length(); i++) {
					FEED.add(withGroupName(g, new JSONObject(resources.getJSONObject(i).toString())));
				}
				published = 0;
			} else if (up) {
				JSONArray dynamics = data().getJSONArray("dynamics");
				JSONObject post = new JSONObject(dynamics.getJSONObject(published % dynamics.length()).toString());
				post.put("resourceID", post.getLong("resourceID") + 1000L * (published / dynamics.length()));
				post.put("resourceTitle", "Fresh upload " + (++published));
				FEED.add(withGroupName(groups(), post.put("publicTime", System.currentTimeMillis())));
			}
			FEED.sort((a, b) -> Long.compare(b.optLong("publicTime"), a.optLong("publicTime")));
			int older = 0;
			for (JSONObject r : FEED) {
				long t = r.getLong("publicTime");
				if (up ? (from < 0 || t > from) : t < from) {
					if (page.size() < num) {
						page.add(r);
					} else {
						older++;
					}
				}
			}
			end = older == 0;
		}
		return StubServer.Response.json(new JSONObject().put("rtn", 0).put("isEnd", end ? 1 : 0)
				.put("systemTime", System.currentTimeMillis()).put("resourceInfoList", new JSONArray(page)).toString());
	}

	private static JSONObject withGroupName(JSONObject groupsData, JSONObject resource) throws Exception {
		JSONArray groups = groupsData.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			if (groups.getJSONObject(i).getLong("groupID") == resource.getLong("groupID")) {
				resource.put("groupName", groups.getJSONObject(i).getString("groupName"));
			}
		}
		return resource;
	}

	/** The feed's picks (media.example, "movie" or "tv"): all for a client that never had any (recom_time 0), else none. */
	private static StubServer.Response picks(StubServer.Request request, String kind) throws Exception {
		String op = request.param("op");
		if (!("movie".equals(kind) ? "sub" : "push").equals(op)) {
			return StubServer.Response.error(400);
		}
		long since = Long.parseLong(request.param("recom_time") == null ? "0" : request.param("recom_time"));
		JSONArray items = since == 0 ? data().getJSONObject("recommend").getJSONArray(kind) : new JSONArray();
		return StubServer.Response.json(new JSONObject().put("server_time", System.currentTimeMillis() / 1000)
				.put(kind, items).toString());
	}
}
