package com.cyvolio.stubhost;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.cyvolio.stubhost.engine.EngineCore;
import com.cyvolio.stubhost.engine.Torrent;

/**
 * Stands in for the download hosts (any *.example host, files under /files/, served from
 * stubs/data with Range), the magnet service (downloadmagnet.asp?magnet:?xt=urn:btih:...),
 * which answers the .torrent in stubs/data whose info hash the link names, and the download
 * engine's resource hub (hub.engine.example/gcid/<gcid>), which serves with Range the file of
 * stubs/data whose gcid, as the engine stand-in computes it (EngineCore.gcid), is that gcid.
 */
final class DownloadEndpoints {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static final Pattern BTIH = Pattern.compile("btih:([0-9A-Za-z]{32,40})");

	private DownloadEndpoints() {
	}

	static void register(StubServer server) {
		server.route(".example", "/files/", DownloadEndpoints::file);
		server.route(".example", "/downloadmagnet.asp", DownloadEndpoints::magnet);
		server.route("hub.engine.example", "/gcid/", DownloadEndpoints::byGcid);
	}

	private static StubServer.Response file(StubServer.Request request) throws IOException {
		String name = URLDecoder.decode(request.path.substring("/files/".length()).replace("+", "%2B"), "UTF-8");
		Path path = StubServer.data(name);
		if (name.isEmpty() || Arrays.asList(name.split("/")).contains("..") || !Files.isRegularFile(path)) {
			return StubServer.Response.error(404);
		}
		return ranged(request, Files.readAllBytes(path));
	}

	private static StubServer.Response byGcid(StubServer.Request request) throws Exception {
		String gcid = request.path.substring("/gcid/".length());
		List<Path> files;
		try (Stream<Path> all = Files.walk(StubServer.data(""))) {
			files = all.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path p : files) {
			if (gcid.equalsIgnoreCase(EngineCore.gcid(p.toFile()))) {
				return ranged(request, Files.readAllBytes(p));
			}
		}
		return StubServer.Response.error(404);
	}

	private static StubServer.Response ranged(StubServer.Request request, byte[] all) {
		String range = request.header("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
			return new StubServer.Response(200, "application/octet-stream", all).header("Accept-Ranges", "bytes");
		}
		long len = all.length;
		long from;
		long to;
		if (m.group(1).isEmpty()) {
			from = Math.max(0, len - Long.parseLong(m.group(2)));
			to = len - 1;
		} else {
			from = Long.parseLong(m.group(1));
			to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
		}
		if (from >= len || from > to) {
			// A range whose end is below its start, such as bytes=5-3, gets 416 here, while HTTP
			// has a server ignore such a Range header and send the whole body with 200.
			return StubServer.Response.error(416).header("Content-Range", "bytes */" + len);
		}
		byte[] part = Arrays.copyOfRange(all, (int) from, (int) to + 1);
		return new StubServer.Response(206, "application/octet-stream", part)
				.header("Content-Range", "bytes " + from + "-" + to + "/" + len).header("Accept-Ranges", "bytes");
	}

	/** The query is a whole magnet link, so its hash is looked for in every key and value. */
	private static StubServer.Response magnet(StubServer.Request request) throws IOException {
		String hash = null;
		for (Map.Entry<String, String> e : request.query.entrySet()) {
			Matcher m = BTIH.matcher(e.getKey() + "=" + e.getValue());
			if (m.find()) {
				hash = hex(m.group(1));
			}
		}
		if (hash == null) {
			return StubServer.Response.error(400);
		}
		List<Path> torrents;
		try (Stream<Path> files = Files.walk(StubServer.data(""))) {
			torrents = files.filter(p -> p.toString().endsWith(".torrent")).collect(Collectors.toList());
		}
		for (Path p : torrents) {
			Torrent torrent;
			try {
				torrent = Torrent.read(p.toFile());
			} catch (IOException e) {
				continue;
			}
			if (torrent.infoHash.equalsIgnoreCase(hash)) {
				return new StubServer.Response(200, "application/x-bittorrent", Files.readAllBytes(p))
						.header("Content-Disposition", "attachment; filename=\"" + torrent.name + ".torrent\"");
			}
		}
		return StubServer.Response.error(404);
	}

	/** A 40-digit hex hash as is; a 32-letter base32 one turned into hex. */
	private static String hex(String hash) {
		if (hash.length() != 32) {
			return hash;
		}
		StringBuilder out = new StringBuilder();
		long buffer = 0;
		int bits = 0;
		for (char c : hash.toUpperCase().toCharArray()) {
			buffer = buffer << 5 | (c >= 'A' ? c - 'A' : c - '2' + 26);
			bits += 5;
			if (bits >= 8) {
				bits -= 8;
				out.append(String.format("%02X", (buffer >> bits) & 0xff));
			}
		}
		return out.toString();
	}
}
