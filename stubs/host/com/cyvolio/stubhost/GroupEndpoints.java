package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the group servers (resgroup.*.example: group list and info, group resources,
 * join/quit, member status, resource delete and report), the comment servers (comment.example,
 * comment.api.example, back.example) and the friend-resource server (quan.m.app.example).
 * Groups, resources, friend resources and each group's gagged members (gagUserIDs) come from
 * stubs/data/groups.json; memberships, comments and deletions are kept while the server runs.
 * Membership queries, join/quit and posts need a userID and sessionID.
 */
final class GroupEndpoints {

	private static JSONObject data;
	/** userID -> joined group ids. */
	private static final Map<Long, Set<Long>> MEMBERS = new HashMap<Long, Set<Long>>();
	/** resourceID -> comments, newest first. */
	private static final Map<Long, List<JSONObject>> COMMENTS = new HashMap<Long, List<JSONObject>>();
	private static final Set<Long> DELETED = new HashSet<Long>();
	private static int commentSeq;

	private GroupEndpoints() {
	}

	static void register(StubServer server) {
		server.route(".example", "/cgi-bin/queryGroupList", GroupEndpoints::groupList);
		server.route(".example", "/cgi-bin/queryGroupResourceInfo", GroupEndpoints::resourceInfo);
		server.route(".example", "/cgi-bin/queryGroupResource", GroupEndpoints::resources);
		server.route("resgroup.example", "/cgi-bin/queryGroup", GroupEndpoints::group);
		server.route(".example", "/cgi-bin/queryJoinGroup", GroupEndpoints::joined);
		server.route(".example", "/cgi-bin/operaGroupStatus", GroupEndpoints::opera);
		server.route(".example", "/cgi-bin/delResource", GroupEndpoints::deleteResource);
		server.route(".example", "/cgi-bin/resourceReport", GroupEndpoints::report);
		server.route(".example", "/cgi-bin/queryComment", GroupEndpoints::comments);
		server.route(".example", "/cgi-bin/commitComment", GroupEndpoints::commit);
		server.route(".example", "/api/external/DelComment", GroupEndpoints::deleteComment);
		server.route(".example", "/cgi-bin/friendResourceRandom", GroupEndpoints::friendRandom);
		server.route(".example", "/cgi-bin/friendResource", GroupEndpoints::friendResources);
		server.route(".example", "/cgi-bin/uploadContact", GroupEndpoints::uploadContact);
	}

	private static synchronized JSONObject data() throws Exception {
		if (data == null) {
			data = new JSONObject(new String(Files.readAllBytes(StubServer.data("groups.json")), StandardCharsets.UTF_8));
		}
		return data;
	}

	private static StubServer.Response answer(JSONObject json) {
		return StubServer.Response.json(json.toString());
	}

	private static StubServer.Response fail(int rtn, String reason) throws Exception {
		return answer(new JSONObject().put("rtn", rtn).put("errorReason", reason));
	}

	private static long num(StubServer.Request request, String name, long def) {
		String v = request.param(name);
		if (v == null && "POST".equals(request.method)) {
			v = request.form().get(name);
		}
		try {
			return v == null ? def : Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static boolean signedIn(StubServer.Request request) {
		String session = request.param("sessionID");
		if (session == null && "POST".equals(request.method)) {
			session = request.form().get("sessionID");
		}
		return num(request, "userID", 0) > 0 && session != null && !session.isEmpty() && !"null".equals(session);
	}

	private static JSONObject findGroup(long gid) throws Exception {
		JSONArray groups = data().getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			if (groups.getJSONObject(i).getLong("groupID") == gid) {
				return groups.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject findResource(long rid) throws Exception {
		JSONArray res = data().getJSONArray("resources");
		for (int i = 0; i < res.length(); i++) {
			JSONObject r = res.getJSONObject(i);
			if (r.getLong("resourceID") == rid && !DELETED.contains(rid)) {
				return withGroup(r);
			}
		}
		return null;
	}

	private static JSONObject withGroup(JSONObject r) throws Exception {
		JSONObject copy = new JSONObject(r.toString());
		JSONObject g = findGroup(r.getLong("groupID"));
		copy.put("groupName", g == null ? "" : g.getString("groupName"));
		List<JSONObject> c = COMMENTS.get(r.getLong("resourceID"));
		copy.put("commentNum", c == null ? 0 : c.size());
		return copy;
	}

	private static synchronized JSONObject groupWithCounts(JSONObject g) throws Exception {
		JSONObject copy = new JSONObject(g.toString());
		long gid = g.getLong("groupID");
		int joined = 0;
		for (Set<Long> s : MEMBERS.values()) {
			joined += s.contains(gid) ? 1 : 0;
		}
		int resources = 0;
		JSONArray res = data().getJSONArray("resources");
		for (int i = 0; i < res.length(); i++) {
			JSONObject r = res.getJSONObject(i);
			resources += r.getLong("groupID") == gid && !DELETED.contains(r.getLong("resourceID")) ? 1 : 0;
		}
		return copy.put("memberNum", g.getInt("memberNum") + joined).put("resourceNum", resources);
	}

	/** indexFrom/num paging over the groups; isEnd when the page reaches the last group. */
	private static StubServer.Response groupList(StubServer.Request request) throws Exception {
		JSONArray groups = data().getJSONArray("groups");
		int from = (int) Math.max(0, num(request, "indexFrom", 0));
		int n = (int) Math.max(0, num(request, "num", 20));
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(groups.length(), from + n); i++) {
			page.put(groupWithCounts(groups.getJSONObject(i)));
		}
		return answer(new JSONObject().put("rtn", 0).put("isEnd", from + n >= groups.length() ? 1 : 0)
				.put("groupInfoList", page));
	}

	private static StubServer.Response group(StubServer.Request request) throws Exception {
		JSONObject g = findGroup(num(request, "groupID", -1));
		if (g == null) {
			return fail(1001, "no such group");
		}
		return answer(new JSONObject().put("rtn", 0).put("groupInfo", groupWithCounts(g)));
	}

	private static StubServer.Response resources(StubServer.Request request) throws Exception {
		long gid = num(request, "groupID", -1);
		if (findGroup(gid) == null) {
			return fail(1001, "no such group");
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray res = data().getJSONArray("resources");
		for (int i = 0; i < res.length(); i++) {
			JSONObject r = res.getJSONObject(i);
			if (r.getLong("groupID") == gid && !DELETED.contains(r.getLong("resourceID"))) {
				all.add(withGroup(r));
			}
		}
		// indexFrom is the last resource the client has (0: none); the page starts after it
		long last = num(request, "indexFrom", 0);
		int from = 0;
		for (int i = 0; last != 0 && i < all.size(); i++) {
			from = all.get(i).getLong("resourceID") == last ? i + 1 : from;
		}
		int n = (int) Math.max(0, num(request, "num", 20));
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + n); i++) {
			page.put(all.get(i));
		}
		return answer(new JSONObject().put("rtn", 0).put("isEnd", from + n >= all.size() ? 1 : 0)
				.put("systemTime", System.currentTimeMillis()).put("resourceInfoList", page));
	}

	private static StubServer.Response resourceInfo(StubServer.Request request) throws Exception {
		JSONObject r = findResource(num(request, "resourceID", -1));
		return r == null ? fail(1001, "no such resource") : answer(new JSONObject().put("rtn", 0).put("resourceInfo", r));
	}

	/** The user's joined groups; the host of a group is its admin. */
	private static synchronized StubServer.Response joined(StubServer.Request request) throws Exception {
		if (!signedIn(request)) {
			return fail(1, "not signed in");
		}
		long uid = num(request, "userID", 0);
		JSONArray list = new JSONArray();
		Set<Long> mine = MEMBERS.get(uid);
		JSONArray groups = data().getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			long gid = g.getLong("groupID");
			boolean host = g.getLong("groupHostID") == uid;
			if (host || mine != null && mine.contains(gid)) {
				list.put(new JSONObject().put("groupID", gid).put("isAdmin", host ? 1 : 0).put("isGag", gagged(g, uid) ? 1 : 0));
			}
		}
		return answer(new JSONObject().put("rtn", 0).put("isSuper", 0).put("groupList", list).put("errorReason", ""));
	}

	/** Whether groups.json lists the user among the group's gagged members (gagUserIDs). */
	private static boolean gagged(JSONObject g, long uid) throws Exception {
		JSONArray ids = g.optJSONArray("gagUserIDs");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (ids.getLong(i) == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * operaType 0 asks whether the user is a member (the host is one), 1 joins (memberStatus 1),
	 * 2 quits (memberStatus 0); joining twice answers 1002.
	 */
	private static synchronized StubServer.Response opera(StubServer.Request request) throws Exception {
		if (!signedIn(request)) {
			return fail(1, "not signed in");
		}
		long uid = num(request, "userID", 0);
		long gid = num(request, "groupID", -1);
		int type = (int) num(request, "operaType", 0);
		JSONObject g = findGroup(gid);
		if (g == null || type < 0 || type > 2) {
			return fail(1001, "bad group operation");
		}
		Set<Long> mine = MEMBERS.get(uid);
		if (mine == null) {
			mine = new HashSet<Long>();
			MEMBERS.put(uid, mine);
		}
		if (type == 1 && mine.contains(gid)) {
			return fail(1002, "already a member");
		}
		if (type == 1) {
			mine.add(gid);
		} else if (type == 2) {
			mine.remove(gid);
		}
		boolean host = g.getLong("groupHostID") == uid;
		boolean member = mine.contains(gid) || type == 0 && host;
		return answer(new JSONObject().put("rtn", 0).put("operaType", type).put("memberStatus", member ? 1 : 0)
				.put("operaResult", 0).put("isManager", host ? 1 : 0).put("isGag", member && gagged(g, uid) ? 1 : 0)
				.put("errorReason", ""));
	}

	private static synchronized StubServer.Response deleteResource(StubServer.Request request) throws Exception {
		JSONObject r = findResource(num(request, "resourceID", -1));
		if (!signedIn(request) || r == null) {
			return fail(1001, "cannot delete");
		}
		JSONObject g = findGroup(r.getLong("groupID"));
		long uid = num(request, "userID", 0);
		if (g.getLong("groupHostID") != uid && r.optLong("publicerID") != uid) {
			return fail(1003, "not allowed");
		}
		DELETED.add(r.getLong("resourceID"));
		return answer(new JSONObject().put("rtn", 0).put("groupID", r.getLong("groupID")).put("resourceID", r.getLong("resourceID")));
	}

	private static StubServer.Response report(StubServer.Request request) throws Exception {
		JSONObject r = findResource(num(request, "resourceID", -1));
		return r == null ? fail(1001, "no such resource")
				: answer(new JSONObject().put("rtn", 0).put("groupID", r.getLong("groupID")).put("resourceID", r.getLong("resourceID")));
	}

	/** Comments older than curOldestTimestamp (0: from the newest), num a page. */
	private static synchronized StubServer.Response comments(StubServer.Request request) throws Exception {
		long rid = num(request, "resourceID", -1);
		if (findResource(rid) == null) {
			return fail(1001, "no such resource");
		}
		long oldest = num(request, "curOldestTimestamp", 0);
		int n = (int) Math.max(1, num(request, "num", 20));
		List<JSONObject> all = COMMENTS.containsKey(rid) ? COMMENTS.get(rid) : new ArrayList<JSONObject>();
		JSONArray page = new JSONArray();
		int left = 0;
		for (JSONObject c : all) {
			if (oldest <= 0 || c.getLong("publicTime") < oldest) {
				if (page.length() < n) {
					page.put(c);
				} else {
					left++;
				}
			}
		}
		return answer(new JSONObject().put("rtn", 0).put("errorReason", "").put("isEnd", left == 0 ? 1 : 0)
				.put("commentInfoList", page));
	}

	private static synchronized StubServer.Response commit(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		long rid = num(request, "resourceID", -1);
		String content = form.get("content");
		if (!signedIn(request)) {
			return fail(1, "not signed in");
		}
		if (findResource(rid) == null || content == null || content.trim().isEmpty()) {
			return fail(1001, "empty comment");
		}
		// the client's word, or the group's own mute list
		if ("1".equals(form.get("isGag")) || gagged(findGroup(findResource(rid).getLong("groupID")), num(request, "userID", 0))) {
			return fail(1004, "gagged");
		}
		long now = Math.max(System.currentTimeMillis(), commentSeq + 1L);
		String id = "c" + (++commentSeq);
		JSONObject c = new JSONObject().put("userName", String.valueOf(form.get("userName"))).put("userID", num(request, "userID", 0))
				.put("iconURL", "").put("content", content).put("publicTime", now).put("commentID", id);
		if (!COMMENTS.containsKey(rid)) {
			COMMENTS.put(rid, new ArrayList<JSONObject>());
		}
		COMMENTS.get(rid).add(0, c);
		return answer(new JSONObject().put("rtn", 0).put("errorReason", "").put("commentID", id).put("commentTime", now));
	}

	/** Only the host of the resource's group deletes comments. */
	private static synchronized StubServer.Response deleteComment(StubServer.Request request) throws Exception {
		long rid = num(request, "resourceID", -1);
		JSONObject r = findResource(rid);
		String id = request.param("commentID");
		if (!signedIn(request) || r == null || findGroup(r.getLong("groupID")).getLong("groupHostID") != num(request, "userID", 0)) {
			return fail(1003, "not allowed");
		}
		List<JSONObject> list = COMMENTS.get(rid);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getString("commentID").equals(id)) {
				list.remove(i);
				return answer(new JSONObject().put("rtn", 0).put("errorReason", "").put("commentID", id));
			}
		}
		return fail(1001, "no such comment");
	}

	/** pageNo (from 0) / pageSize paging over the friend resources. */
	private static StubServer.Response friendResources(StubServer.Request request) throws Exception {
		if (num(request, "userID", 0) <= 0) {
			return answer(new JSONObject().put("state", 1).put("totalPageCount", 0).put("dataList", new JSONArray()));
		}
		JSONArray all = data().getJSONArray("friendResources");
		int size = (int) Math.max(1, num(request, "pageSize", 15));
		int page = (int) Math.max(0, num(request, "pageNo", 0));
		JSONArray list = new JSONArray();
		for (int i = page * size; i < Math.min(all.length(), (page + 1) * size); i++) {
			list.put(all.getJSONObject(i));
		}
		return answer(new JSONObject().put("state", 0).put("totalPageCount", (all.length() + size - 1) / size).put("dataList", list));
	}

	/** size resources, type 0 from the start of the list and type 1 from its end. */
	private static StubServer.Response friendRandom(StubServer.Request request) throws Exception {
		JSONArray all = data().getJSONArray("friendResources");
		int size = (int) Math.min(all.length(), Math.max(1, num(request, "size", 3)));
		JSONArray list = new JSONArray();
		for (int i = 0; i < size; i++) {
			list.put(all.getJSONObject(num(request, "type", 0) == 1 ? all.length() - 1 - i : i));
		}
		return answer(new JSONObject().put("state", 0).put("totalPageCount", 1).put("dataList", list));
	}

	/**
	 * The posted contact hashes (MD5 of the digits, comma-joined) that belong to known friends
	 * (friendPhones in groups.json), each with its resource count.
	 */
	private static StubServer.Response uploadContact(StubServer.Request request) throws Exception {
		if (num(request, "userID", 0) <= 0) {
			return answer(new JSONObject().put("state", 1));
		}
		Set<String> posted = new HashSet<String>(java.util.Arrays.asList(request.bodyText().split(",")));
		JSONArray phones = data().getJSONArray("friendPhones");
		JSONArray list = new JSONArray();
		for (int i = 0; i < phones.length(); i++) {
			JSONObject phone = phones.getJSONObject(i);
			byte[] md5 = java.security.MessageDigest.getInstance("MD5")
					.digest(phone.getString("phone").getBytes(StandardCharsets.UTF_8));
			String hash = String.format("%032x", new java.math.BigInteger(1, md5));
			if (posted.contains(hash)) {
				list.put(new JSONObject().put("phone", hash).put("resourceNum", phone.getInt("resourceNum")));
			}
		}
		return answer(new JSONObject().put("state", 0).put("friendList", list));
	}
}
