package com.cyvolio.stubhost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Stands in for the open-with app filter list server: the list is stubs/data/openwith/
 * app_filter_file.xml, answered with its Last-Modified, or 304 when If-Modified-Since is not older.
 */
final class FilesEndpoints {
	private FilesEndpoints() {
	}

	static void register(StubServer server) {
		server.route("m.downloads.example", "/topic_xml/recommend/app_filter_file.xml", FilesEndpoints::filterList);
	}

	private static StubServer.Response filterList(StubServer.Request request) throws Exception {
		Path path = StubServer.data("openwith/app_filter_file.xml");
		long modified = Files.getLastModifiedTime(path).toMillis() / 1000 * 1000;
		String since = request.header("If-Modified-Since");
		if (since != null) {
			try {
				String normalized = since.trim().replaceFirst(",(\\S)", ", $1");
				// Only the RFC 1123 date form parses here; the two older HTTP date forms, which
				// HTTP recipients must also accept, fall to the catch and get the whole list with
				// 200.
				long sinceMillis = ZonedDateTime.parse(normalized, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
				if (modified <= sinceMillis) {
					return new StubServer.Response(304, "text/xml", new byte[0]);
				}
			} catch (DateTimeParseException e) {
				// An unreadable date asks for the whole list.
			}
		}
		String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME
				.format(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(modified), ZoneOffset.UTC));
		return new StubServer.Response(200, "text/xml", Files.readAllBytes(path)).header("Last-Modified", lastModified);
	}
}
