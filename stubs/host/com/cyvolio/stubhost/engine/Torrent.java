/*
 * read loads the whole file and parse walks it once with Parser, which records the byte span of
 * the top-level info value so the SHA-1 covers exactly those bytes as stored. A torrent without a
 * files list becomes one Entry named after the torrent. In a multi-file torrent, each entry's path
 * starts with the torrent name, which webSeedUrl also puts into the web seed address. Truncated or
 * malformed bencode, a missing name or a missing length ends in IOException.
 */
package com.cyvolio.stubhost.engine;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native engine's torrent reader: a .torrent file (bencoded) read into its
 * name, info hash (SHA-1 of the bencoded info dictionary, upper-case hex), files and web seeds
 * (url-list, BEP 19).
 */
public final class Torrent {

	/** One file of the torrent. dir is the folder below the save path, with a trailing slash. */
	public static final class Entry {
		public final int index;
		public final String dir;
		public final String fileName;
		public final long size;
		final List<String> segments;

		Entry(int index, List<String> segments, long size) {
			this.index = index;
			this.segments = segments;
			this.size = size;
			StringBuilder d = new StringBuilder();
			for (int i = 0; i < segments.size() - 1; i++) {
				d.append(segments.get(i)).append('/');
			}
			this.dir = d.toString();
			this.fileName = segments.get(segments.size() - 1);
		}
	}

	public final String name;
	public final String infoHash;
	public final List<Entry> files;
	public final List<String> webSeeds;
	final boolean multiFile;

	private Torrent(String name, String infoHash, List<Entry> files, List<String> webSeeds, boolean multiFile) {
		this.name = name;
		this.infoHash = infoHash;
		this.files = files;
		this.webSeeds = webSeeds;
		this.multiFile = multiFile;
	}

	public static Torrent read(File file) throws IOException {
		return parse(Files.readAllBytes(file.toPath()));
	}

	@SuppressWarnings("unchecked")
	public static Torrent parse(byte[] data) throws IOException {
		Parser parser = new Parser(data);
		Object top = parser.value(0);
		if (!(top instanceof Map) || parser.infoStart < 0) {
			throw new IOException("not a torrent");
		}
		Map<String, Object> root = (Map<String, Object>) top;
		Map<String, Object> info = (Map<String, Object>) root.get("info");
		String name = text(info, "name");
		if (name == null) {
			throw new IOException("torrent without a name");
		}
		List<Entry> files = new ArrayList<Entry>();
		List<Object> list = (List<Object>) info.get("files");
		if (list == null) {
			files.add(new Entry(0, Collections.singletonList(name), number(info.get("length"))));
		} else {
			for (Object o : list) {
				Map<String, Object> f = (Map<String, Object>) o;
				List<Object> path = (List<Object>) (f.containsKey("path.utf-8") ? f.get("path.utf-8") : f.get("path"));
				List<String> segments = new ArrayList<String>();
				segments.add(name);
				for (Object p : path) {
					segments.add(new String((byte[]) p, StandardCharsets.UTF_8));
				}
				files.add(new Entry(files.size(), segments, number(f.get("length"))));
			}
		}
		List<String> seeds = new ArrayList<String>();
		Object urls = root.get("url-list");
		if (urls instanceof byte[]) {
			seeds.add(new String((byte[]) urls, StandardCharsets.UTF_8));
		} else if (urls instanceof List) {
			for (Object u : (List<Object>) urls) {
				seeds.add(new String((byte[]) u, StandardCharsets.UTF_8));
			}
		}
		return new Torrent(name, sha1Hex(data, parser.infoStart, parser.infoEnd), files, seeds, list != null);
	}

	/** The web seed address of one file (BEP 19: a folder for multi-file torrents). */
	String webSeedUrl(String seed, Entry entry) {
		if (!multiFile && !seed.endsWith("/")) {
			return seed;
		}
		StringBuilder url = new StringBuilder(seed.endsWith("/") ? seed : seed + "/");
		for (int i = 0; i < entry.segments.size(); i++) {
			url.append(i == 0 ? "" : "/").append(encode(entry.segments.get(i)));
		}
		return url.toString();
	}

	private static String encode(String segment) {
		try {
			return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Map<String, Object> map, String key) {
		Object v = map.containsKey(key + ".utf-8") ? map.get(key + ".utf-8") : map.get(key);
		return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : null;
	}

	private static long number(Object o) throws IOException {
		if (!(o instanceof Long)) {
			throw new IOException("torrent file without a length");
		}
		return (Long) o;
	}

	private static String sha1Hex(byte[] data, int from, int to) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(data, from, to - from);
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Bencode reader; notes where the top-level "info" value starts and ends. */
	private static final class Parser {
		private final byte[] d;
		private int p;
		int infoStart = -1;
		int infoEnd = -1;

		Parser(byte[] d) {
			this.d = d;
		}

		Object value(int depth) throws IOException {
			if (p >= d.length) {
				throw new IOException("truncated torrent");
			}
			byte c = d[p];
			if (c == 'i') {
				p++;
				return Long.parseLong(until('e'));
			}
			if (c == 'l') {
				p++;
				List<Object> list = new ArrayList<Object>();
				while (peek() != 'e') {
					list.add(value(depth + 1));
				}
				p++;
				return list;
			}
			if (c == 'd') {
				p++;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				while (peek() != 'e') {
					String key = new String((byte[]) value(depth + 1), StandardCharsets.UTF_8);
					int start = p;
					map.put(key, value(depth + 1));
					if (depth == 0 && key.equals("info")) {
						infoStart = start;
						infoEnd = p;
					}
				}
				p++;
				return map;
			}
			if (c >= '0' && c <= '9') {
				int len = Integer.parseInt(until(':'));
				if (len < 0 || p + len > d.length) {
					throw new IOException("truncated torrent");
				}
				byte[] s = new byte[len];
				System.arraycopy(d, p, s, 0, len);
				p += len;
				return s;
			}
			throw new IOException("bad bencode at " + p);
		}

		private byte peek() throws IOException {
			if (p >= d.length) {
				throw new IOException("truncated torrent");
			}
			return d[p];
		}

		private String until(char end) throws IOException {
			int start = p;
			while (peek() != end) {
				p++;
			}
			String s = new String(d, start, p - start, StandardCharsets.US_ASCII);
			p++;
			try {
				Long.parseLong(s);
			} catch (NumberFormatException e) {
				throw new IOException("bad bencode number " + s);
			}
			return s;
		}
	}
}
