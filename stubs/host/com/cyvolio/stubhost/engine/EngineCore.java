/*
 * Keeps download tasks in a TreeMap by id, rewrites them to a properties file after each change,
 * and reloads them on construction with RUNNING turned back to WAITING. Task-changing methods
 * synchronize on the engine, and schedule() starts WAITING tasks in id order until maxRunning run,
 * each on a daemon thread owning a Run that pause, destroy or close stops. That thread first joins
 * the previous run's thread, then fetches with a Range from the bytes already on disk, and for BT
 * walks the selected sub-files across the web seeds. change() saves, then posts stateChanged to
 * the main thread, dropped if the task is gone or the engine closed.
 */
package com.cyvolio.stubhost.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the native download engine's work (the P2SP engine behind DownloadEngine): a task
 * store kept in a file under the engine folder, HTTP/HTTPS downloads over HttpURLConnection with
 * Range resume, BT sub-files fetched from the torrent's web seeds, gcid tasks fetched from the
 * resource hub, ed2k files from the download host, content ids of finished files, a running-task
 * limit and a global speed limit. State changes go out through the Host, which hands them to the
 * Java side.
 */
public final class EngineCore {
	static final int WAITING = 0;
	static final int RUNNING = 1;
	static final int PAUSED = 2;
	static final int SUCCESS = 3;
	static final int FAILED = 4;

	static final int ERR_FAILED = -1;
	static final int ERR_ACCESS = 13;
	static final int ERR_NETWORK = 130;
	static final int ERR_NO_SPACE = 3173;
	static final int ERR_TORRENT_MISSING = 15361;
	static final int ERR_TASK_EXISTS = 102409;
	static final int ERR_FILE_EXISTS = 102416;
	static final int ERR_BAD_URL = 102439;

	private static final String STORE = "stub_engine_tasks.properties";
	private static final String MAGNET_SERVICE = "/downloadmagnet.asp";
	/** Where a task made from a gcid gets its content. */
	static final String RESOURCE_HUB = "http://hub.engine.example/gcid/";
	private static final int GCID_BLOCK = 256 * 1024;
	private static final Pattern BTIH = Pattern.compile("btih:([0-9A-Za-z]+)");
	private static final Pattern ED2K = Pattern.compile("ed2k://\\|file\\|([^|]+)\\|(\\d+)\\|([0-9A-Fa-f]{32})\\|",
			Pattern.CASE_INSENSITIVE);
	/** Where ed2k tasks are fetched from: the download host's file of the link's name. */
	private static final String ED2K_SOURCE = "http://ed2k.example/files/";
	private static final Pattern DISPOSITION = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?",
			Pattern.CASE_INSENSITIVE);

	/** The Java side of the engine. */
	interface Host {
		/** Runs r on the main thread (engineThread false) or the engine's own thread. */
		void post(Runnable r, boolean engineThread);

		void stateChanged(int taskId, int state, long errCode);

		void nameChanged(int taskId, String name);
	}

	/** Callbacks waiting for DownloadEngine.sendMessageHandler, by id. */
	static final Map<Integer, Runnable> POSTED = new ConcurrentHashMap<Integer, Runnable>();
	private static final AtomicInteger POST_IDS = new AtomicInteger();
	private static EngineCore current;

	static int register(Runnable r) {
		int id = POST_IDS.incrementAndGet();
		POSTED.put(id, r);
		return id;
	}

	static void runPosted(int id) {
		Runnable r = POSTED.remove(id);
		if (r != null) {
			r.run();
		}
	}

	static final class Sub {
		final Torrent.Entry entry;
		boolean need;
		volatile long done;
		int state;
		int err;

		Sub(Torrent.Entry entry) {
			this.entry = entry;
		}
	}

	static final class Task {
		int id;
		int type;
		int state;
		long err;
		/** State and code as the Java side last got them. */
		int shownState;
		long shownErr;
		String url;
		String ref;
		String cookie;
		String dir;
		String name;
		boolean autoName;
		long size;
		volatile long done;
		long created;
		String torrentPath;
		String hash;
		Torrent torrent;
		List<Sub> subs = new ArrayList<Sub>();
		int[] selected;
		Run run;
		long runBytes;
		long sampleTime;
		long sampleDone;
		int speed;
	}

	/** One start of a task; a pause or delete stops it. */
	static final class Run {
		final Thread previous;
		volatile boolean stopped;
		volatile boolean connected;
		volatile HttpURLConnection conn;
		Thread thread;

		Run(Thread previous) {
			this.previous = previous;
		}

		void stop() {
			stopped = true;
			HttpURLConnection c = conn;
			if (c != null) {
				c.disconnect();
			}
			if (thread != null) {
				thread.interrupt();
			}
		}
	}

	private final Host host;
	private final File store;
	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int nextId = 1;
	private int maxRunning = 5;
	private volatile long speedLimit = -1;
	private long nextSendTime;
	private boolean closed;
	String defaultDir;

	/** Opens the store under engineDir; an engine still open in this process is closed first. */
	EngineCore(Host host, String engineDir) {
		synchronized (EngineCore.class) {
			if (current != null) {
				current.close();
			}
			current = this;
		}
		this.host = host;
		File dir = new File(engineDir);
		dir.mkdirs();
		this.store = new File(dir, STORE);
		load();
	}

	synchronized List<Task> tasks() {
		return new ArrayList<Task>(tasks.values());
	}

	synchronized Task get(int id) {
		return tasks.get(id);
	}

	/** Returns 0 and the new task, or an error code; for ERR_TASK_EXISTS the existing task. */
	synchronized Object[] createUrl(String url, String dir, String name, String ref, String cookie, boolean manual) {
		if (url == null) {
			return new Object[] {ERR_BAD_URL, null};
		}
		for (Task t : tasks.values()) {
			if (url.equals(t.url)) {
				return new Object[] {ERR_TASK_EXISTS, t};
			}
		}
		URL u;
		try {
			u = new URL(url);
		} catch (IOException e) {
			return new Object[] {ERR_BAD_URL, null};
		}
		if (!u.getProtocol().equals("http") && !u.getProtocol().equals("https") || u.getHost().isEmpty()) {
			return new Object[] {ERR_BAD_URL, null};
		}
		dir = dir == null ? defaultDir : dir;
		int check = checkDir(dir);
		if (check != 0) {
			return new Object[] {check, null};
		}
		Task t = newTask(0, url, dir);
		t.ref = ref;
		t.cookie = cookie;
		t.autoName = name == null || name.isEmpty();
		if (t.autoName) {
			t.name = uniqueName(dir, nameFromUrl(u), null);
		} else if (new File(dir, name).exists() || nameTaken(dir, name, null)) {
			return new Object[] {ERR_FILE_EXISTS, null};
		} else {
			t.name = name;
		}
		return new Object[] {0, add(t, manual)};
	}

	/**
	 * An ed2k://|file|name|size|hash|/ link: a task named and sized from the link, fetched from the
	 * download host's file of that name (ED2K_SOURCE), which must have that size.
	 */
	synchronized Object[] createEd2k(String link, String dir, String name, boolean manual) {
		Matcher m = link == null ? null : ED2K.matcher(link);
		if (m == null || !m.lookingAt()) {
			return new Object[] {ERR_BAD_URL, null};
		}
		for (Task t : tasks.values()) {
			if (link.equals(t.url)) {
				return new Object[] {ERR_TASK_EXISTS, t};
			}
		}
		dir = dir == null ? defaultDir : dir;
		int check = checkDir(dir);
		if (check != 0) {
			return new Object[] {check, null};
		}
		Task t = newTask(4, link, dir);
		t.size = Long.parseLong(m.group(2));
		if (name == null || name.isEmpty()) {
			t.name = uniqueName(dir, decode(m.group(1)).replaceAll("[/\\\\<>|:\"*?]", " ").trim(), null);
		} else if (new File(dir, name).exists() || nameTaken(dir, name, null)) {
			return new Object[] {ERR_FILE_EXISTS, null};
		} else {
			t.name = name;
		}
		return new Object[] {0, add(t, manual)};
	}

	synchronized Object[] createBt(String torrentPath, String dir, int[] indexes, boolean manual) {
		Torrent torrent;
		try {
			torrent = Torrent.read(new File(torrentPath));
		} catch (IOException | RuntimeException e) {
			return new Object[] {ERR_TORRENT_MISSING, null};
		}
		for (Task t : tasks.values()) {
			if (torrent.infoHash.equals(t.hash)) {
				return new Object[] {ERR_TASK_EXISTS, t};
			}
		}
		dir = dir == null ? defaultDir : dir;
		int check = checkDir(dir);
		if (check != 0) {
			return new Object[] {check, null};
		}
		Task t = newTask(1, "bt://" + torrent.infoHash, dir);
		t.torrentPath = torrentPath;
		t.hash = torrent.infoHash;
		t.name = torrent.name;
		t.selected = indexes;
		attach(t, torrent);
		return new Object[] {0, add(t, manual)};
	}

	private Task newTask(int type, String url, String dir) {
		Task t = new Task();
		t.id = nextId++;
		t.type = type;
		t.url = url;
		t.dir = dir.endsWith("/") ? dir : dir + "/";
		t.created = System.currentTimeMillis() / 1000L;
		return t;
	}

	private Task add(Task t, boolean manual) {
		t.state = manual ? PAUSED : WAITING;
		t.shownState = t.state;
		tasks.put(t.id, t);
		save();
		schedule();
		return t;
	}

	synchronized int pause(int id) {
		Task t = tasks.get(id);
		if (t == null || t.state != WAITING && t.state != RUNNING) {
			return ERR_FAILED;
		}
		stopRun(t);
		change(t, PAUSED, 0);
		schedule();
		return 0;
	}

	synchronized int resume(int id) {
		Task t = tasks.get(id);
		if (t == null || t.state == RUNNING || t.state == WAITING) {
			return t == null ? ERR_FAILED : 0;
		}
		if (t.state == SUCCESS && remaining(t) == 0) {
			return ERR_FAILED;
		}
		int check = checkDir(t.dir);
		if (check != 0) {
			return check;
		}
		change(t, WAITING, 0);
		schedule();
		return 0;
	}

	synchronized int destroy(int id, boolean deleteFiles) {
		Task t = tasks.remove(id);
		if (t == null) {
			return ERR_FAILED;
		}
		stopRun(t);
		if (deleteFiles) {
			if (t.type == 1) {
				for (Sub s : t.subs) {
					new File(t.dir + s.entry.dir, s.entry.fileName).delete();
				}
				if (t.torrent != null && t.torrent.multiFile) {
					deleteEmptyDirs(new File(t.dir, t.name));
				}
			} else {
				new File(t.dir, t.name).delete();
			}
		}
		save();
		schedule();
		return 0;
	}

	synchronized int select(int id, int[] indexes) {
		Task t = tasks.get(id);
		if (t == null || t.type != 1) {
			return ERR_FAILED;
		}
		t.selected = indexes;
		applySelection(t);
		save();
		if (t.state == SUCCESS && remaining(t) > 0) {
			change(t, WAITING, 0);
			schedule();
		}
		return 0;
	}

	synchronized void setMaxRunning(int n) {
		maxRunning = n > 0 ? n : 1;
		int running = 0;
		for (Task t : tasks.values()) {
			if (t.state == RUNNING && ++running > maxRunning) {
				stopRun(t);
				change(t, WAITING, 0);
			}
		}
		schedule();
	}

	/** KB/s; 0 or less means no limit. */
	synchronized void setSpeedLimit(int kbps) {
		speedLimit = kbps > 0 ? kbps * 1024L : -1;
	}

	/** Per-second speed, sampled at most once a second. */
	synchronized int speed(Task t) {
		if (t.state != RUNNING) {
			return 0;
		}
		long now = System.currentTimeMillis();
		if (now - t.sampleTime >= 1000) {
			t.speed = (int) ((t.done - t.sampleDone) * 1000 / (now - t.sampleTime));
			t.sampleTime = now;
			t.sampleDone = t.done;
		}
		return t.speed;
	}

	boolean connected(Task t) {
		Run r = t.run;
		return r != null && r.connected;
	}

	/** Stops every task without a state change, so running ones start again at the next open. */
	synchronized void close() {
		closed = true;
		for (Task t : tasks.values()) {
			stopRun(t);
		}
		save();
	}

	/** Starts waiting tasks while fewer than maxRunning run. */
	synchronized void schedule() {
		if (closed) {
			return;
		}
		int running = 0;
		for (Task t : tasks.values()) {
			if (t.state == RUNNING) {
				running++;
			}
		}
		for (Task t : tasks.values()) {
			if (running >= maxRunning) {
				break;
			}
			if (t.state == WAITING) {
				running++;
				start(t);
			}
		}
	}

	private void start(final Task t) {
		final Run run = new Run(t.run == null ? null : t.run.thread);
		t.run = run;
		t.runBytes = 0;
		t.sampleTime = System.currentTimeMillis();
		t.sampleDone = t.done;
		t.speed = 0;
		change(t, RUNNING, 0);
		run.thread = new Thread(() -> work(t, run), "stub-engine-task-" + t.id);
		run.thread.setDaemon(true);
		run.thread.start();
	}

	private void stopRun(Task t) {
		if (t.run != null) {
			t.run.stop();
		}
	}

	private void work(Task t, Run run) {
		if (run.previous != null) {
			try {
				run.previous.join(10000);
			} catch (InterruptedException e) {
				return;
			}
		}
		int result = t.type == 1 ? fetchBt(t, run) : fetch(t, run, t.type == 4 ? ed2kSource(t) : t.url, null);
		synchronized (this) {
			if (run.stopped || t.run != run) {
				return;
			}
			t.run = null;
			if (result == 0) {
				if (t.type != 1) {
					t.size = t.done;
				}
				change(t, SUCCESS, 0);
			} else {
				change(t, FAILED, result);
			}
			schedule();
		}
	}

	private int fetchBt(Task t, Run run) {
		if (t.torrent == null || !new File(t.torrentPath).isFile()) {
			return ERR_TORRENT_MISSING;
		}
		while (!run.stopped) {
			Sub next = null;
			synchronized (this) {
				for (Sub s : t.subs) {
					if (s.need && s.state != SUCCESS) {
						next = s;
						break;
					}
				}
			}
			if (next == null) {
				return 0;
			}
			int result = ERR_NETWORK;
			for (String seed : t.torrent.webSeeds) {
				next.state = RUNNING;
				result = fetch(t, run, t.torrent.webSeedUrl(seed, next.entry), next);
				if (result <= 0) {
					break;
				}
			}
			if (result != 0) {
				next.state = result < 0 ? PAUSED : FAILED;
				next.err = result;
				return result;
			}
			next.state = SUCCESS;
		}
		return -1;
	}

	/**
	 * Fetches url into the task's file (or sub-file) from the bytes it already holds. Returns 0 when
	 * complete, -1 when stopped, else an error code: the HTTP status, ERR_NETWORK, ERR_NO_SPACE or
	 * ERR_ACCESS.
	 */
	private int fetch(Task t, Run run, String url, Sub sub) {
		for (int attempt = 0; attempt < 2; attempt++) {
			File file = sub == null ? new File(t.dir, t.name) : new File(t.dir + sub.entry.dir, sub.entry.fileName);
			long have = file.length();
			long known = sub == null ? t.size : sub.entry.size;
			if (known > 0 && have == known) {
				return 0;
			}
			boolean writing = false;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				run.conn = c;
				c.setConnectTimeout(15000);
				c.setReadTimeout(30000);
				if (t.cookie != null && !t.cookie.isEmpty()) {
					c.setRequestProperty("Cookie", t.cookie);
				}
				if (t.ref != null && !t.ref.isEmpty()) {
					c.setRequestProperty("Referer", t.ref);
				}
				if (have > 0) {
					c.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int code = c.getResponseCode();
				if (run.stopped) {
					return -1;
				}
				run.connected = true;
				if (code == 416 && have > 0) {
					if (total(c.getHeaderField("Content-Range")) == have) {
						return 0;
					}
					file.delete();
					continue;
				}
				if (code < 200 || code >= 300) {
					return code;
				}
				long start = code == 206 ? have : 0;
				long total = code == 206 ? total(c.getHeaderField("Content-Range")) : c.getContentLengthLong();
				// a served file of another size is not the ed2k link's file: no source has it
				if (t.type == 4 && total != t.size) {
					return 404;
				}
				if (sub == null) {
					file = named(t, c.getHeaderField("Content-Disposition"), start, file);
					synchronized (this) {
						t.size = Math.max(total, 0);
					}
				}
				writing = true;
				file.getParentFile().mkdirs();
				try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = c.getInputStream()) {
					out.setLength(start);
					out.seek(start);
					count(t, sub, start - (sub == null ? t.done : sub.done));
					byte[] buf = new byte[8192];
					while (!run.stopped) {
						long limit = speedLimit;
						int want = limit > 0 ? (int) Math.max(512, Math.min(buf.length, limit / 8)) : buf.length;
						writing = false;
						int n = in.read(buf, 0, want);
						writing = true;
						if (n < 0) {
							break;
						}
						out.write(buf, 0, n);
						count(t, sub, n);
						synchronized (this) {
							t.runBytes += n;
						}
						pace(n);
					}
				}
				if (run.stopped) {
					return -1;
				}
				long got = sub == null ? t.done : sub.done;
				return total < 0 || got >= total ? 0 : ERR_NETWORK;
			} catch (IOException e) {
				if (run.stopped) {
					return -1;
				}
				if (!writing) {
					return ERR_NETWORK;
				}
				return String.valueOf(e.getMessage()).contains("No space") ? ERR_NO_SPACE : ERR_ACCESS;
			} catch (InterruptedException e) {
				return -1;
			} finally {
				run.conn = null;
			}
		}
		return ERR_NETWORK;
	}

	private synchronized void count(Task t, Sub sub, long n) {
		if (sub != null) {
			sub.done += n;
		}
		t.done += n;
	}

	/** Waits so that all tasks together stay under the speed limit. */
	private void pace(int n) throws InterruptedException {
		long wait;
		synchronized (this) {
			long limit = speedLimit;
			if (limit <= 0) {
				return;
			}
			long now = System.nanoTime();
			if (nextSendTime < now) {
				nextSendTime = now;
			}
			wait = nextSendTime - now;
			nextSendTime += n * 1000000000L / limit;
		}
		if (wait > 0) {
			Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		}
	}

	/** Takes the server's file name for a task named from its URL, once, before any byte is kept. */
	private File named(Task t, String disposition, long start, File file) {
		if (!t.autoName || start > 0 || disposition == null) {
			return file;
		}
		Matcher m = DISPOSITION.matcher(disposition);
		if (!m.find()) {
			return file;
		}
		String name = decode(m.group(1).trim()).replaceAll("[/\\\\]", "_");
		String unique;
		synchronized (this) {
			if (name.isEmpty() || name.equals(t.name)) {
				return file;
			}
			file.delete();
			unique = uniqueName(t.dir, name, t);
			t.name = unique;
			t.autoName = false;
			save();
		}
		publishName(t, unique);
		return new File(t.dir, unique);
	}

	private static long total(String contentRange) {
		if (contentRange == null) {
			return -1;
		}
		int slash = contentRange.lastIndexOf('/');
		try {
			return Long.parseLong(contentRange.substring(slash + 1).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Moves a task to a state and tells the Java side. */
	private void change(final Task t, final int state, final long err) {
		t.state = state;
		t.err = err;
		save();
		if (closed) {
			return;
		}
		host.post(() -> {
			synchronized (EngineCore.this) {
				if (closed || tasks.get(t.id) != t) {
					return;
				}
				t.shownState = state;
				t.shownErr = err;
			}
			host.stateChanged(t.id, state, err);
		}, false);
	}

	private void publishName(final Task t, final String name) {
		host.post(() -> {
			synchronized (EngineCore.this) {
				if (closed || tasks.get(t.id) != t) {
					return;
				}
			}
			host.nameChanged(t.id, name);
		}, false);
	}

	synchronized long remaining(Task t) {
		long left = 0;
		for (Sub s : t.subs) {
			if (s.need) {
				left += s.entry.size - s.done;
			}
		}
		return t.type == 1 ? left : t.size <= 0 ? 1 : t.size - t.done;
	}

	private void attach(Task t, Torrent torrent) {
		t.torrent = torrent;
		t.subs.clear();
		for (Torrent.Entry e : torrent.files) {
			Sub s = new Sub(e);
			s.done = new File(t.dir + e.dir, e.fileName).length();
			s.state = s.done == e.size ? SUCCESS : WAITING;
			t.subs.add(s);
		}
		applySelection(t);
	}

	private void applySelection(Task t) {
		long size = 0;
		long done = 0;
		for (Sub s : t.subs) {
			s.need = t.selected == null || t.selected.length == 0;
			if (t.selected != null) {
				for (int i : t.selected) {
					s.need |= i == s.entry.index;
				}
			}
			if (s.need) {
				size += s.entry.size;
				done += s.done;
			}
		}
		t.size = size;
		t.done = done;
	}

	private int checkDir(String dir) {
		if (dir == null) {
			return ERR_ACCESS;
		}
		File d = new File(dir);
		d.mkdirs();
		return d.isDirectory() && d.canWrite() ? 0 : ERR_ACCESS;
	}

	private boolean nameTaken(String dir, String name, Task except) {
		String d = dir.endsWith("/") ? dir : dir + "/";
		for (Task t : tasks.values()) {
			if (t != except && d.equals(t.dir) && name.equals(t.name)) {
				return true;
			}
		}
		return false;
	}

	/** name, or name(1), name(2) ... before the extension, free on disk and among the tasks. */
	private String uniqueName(String dir, String name, Task except) {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		String candidate = name;
		for (int i = 1; new File(dir, candidate).exists() || nameTaken(dir, candidate, except); i++) {
			candidate = base + "(" + i + ")" + ext;
		}
		return candidate;
	}

	private static String ed2kSource(Task t) {
		Matcher m = ED2K.matcher(t.url);
		m.lookingAt();
		try {
			return ED2K_SOURCE + URLEncoder.encode(decode(m.group(1)), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A file's content id: the SHA-1 of its bytes, upper-case hex; null when it can't be read. */
	static String cid(File file) {
		try {
			return hex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath())));
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	/** A file's global content id: the SHA-1 of the SHA-1s of its 256 KB blocks, upper-case hex. */
	public static String gcid(File file) {
		try {
			byte[] all = Files.readAllBytes(file.toPath());
			MessageDigest blocks = MessageDigest.getInstance("SHA-1");
			for (int from = 0; from < all.length || from == 0; from += GCID_BLOCK) {
				MessageDigest block = MessageDigest.getInstance("SHA-1");
				block.update(all, from, Math.min(GCID_BLOCK, all.length - from));
				blocks.update(block.digest());
			}
			return hex(blocks.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** The last path segment; for the magnet service, the link's name or hash as a .torrent. */
	private static String nameFromUrl(URL u) {
		if (u.getPath().endsWith(MAGNET_SERVICE) && u.getQuery() != null) {
			Matcher dn = Pattern.compile("[?&]dn=([^&]+)").matcher(u.getQuery());
			Matcher hash = BTIH.matcher(u.getQuery());
			return (dn.find() ? decode(dn.group(1)) : hash.find() ? hash.group(1) : "magnet") + ".torrent";
		}
		String path = u.getPath();
		String name = decode(path.substring(path.lastIndexOf('/') + 1)).replaceAll("[<>\\\\|:\"*?]", " ").trim();
		return name.isEmpty() ? "index.html" : name;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** thunder://BASE64("AA" + url + "ZZ") to url; null when it is not such a link. */
	static String decodeThunder(String link) {
		if (link == null) {
			return null;
		}
		String body = link.regionMatches(true, 0, "thunder://", 0, 10) ? link.substring(10) : link;
		if (body.endsWith("/")) {
			body = body.substring(0, body.length() - 1);
		}
		byte[] raw;
		try {
			raw = Base64.getMimeDecoder().decode(body);
		} catch (IllegalArgumentException e) {
			return null;
		}
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(raw)).toString();
		} catch (CharacterCodingException e) {
			text = new String(raw, Charset.forName("GBK"));
		}
		if (text.length() < 4 || !text.startsWith("AA") || !text.endsWith("ZZ")) {
			return null;
		}
		return text.substring(2, text.length() - 2);
	}

	private static void deleteEmptyDirs(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File c : children) {
				if (c.isDirectory()) {
					deleteEmptyDirs(c);
				}
			}
		}
		dir.delete();
	}

	private void load() {
		Properties p = new Properties();
		if (store.isFile()) {
			try (InputStream in = new FileInputStream(store)) {
				p.load(in);
			} catch (IOException e) {
				return;
			}
		}
		nextId = Integer.parseInt(p.getProperty("next", "1"));
		String ids = p.getProperty("ids", "");
		for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
			String k = "t." + id + ".";
			Task t = new Task();
			t.id = Integer.parseInt(id);
			t.type = Integer.parseInt(p.getProperty(k + "type"));
			t.state = Integer.parseInt(p.getProperty(k + "state"));
			t.err = Long.parseLong(p.getProperty(k + "err", "0"));
			t.url = p.getProperty(k + "url");
			t.ref = p.getProperty(k + "ref");
			t.cookie = p.getProperty(k + "cookie");
			t.dir = p.getProperty(k + "dir");
			t.name = p.getProperty(k + "name");
			t.autoName = Boolean.parseBoolean(p.getProperty(k + "auto"));
			t.size = Long.parseLong(p.getProperty(k + "size", "0"));
			t.created = Long.parseLong(p.getProperty(k + "created", "0"));
			t.torrentPath = p.getProperty(k + "torrent");
			t.hash = p.getProperty(k + "hash");
			String sel = p.getProperty(k + "sel", "");
			if (!sel.isEmpty()) {
				String[] parts = sel.split(",");
				t.selected = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					t.selected[i] = Integer.parseInt(parts[i]);
				}
			}
			if (t.type == 1) {
				try {
					attach(t, Torrent.read(new File(t.torrentPath)));
				} catch (IOException | RuntimeException e) {
					t.torrent = null;
				}
			} else {
				t.done = new File(t.dir, t.name).length();
				if (t.size > 0 && t.done > t.size) {
					t.done = t.size;
				}
			}
			// what was waiting or running when the engine stopped starts again
			if (t.state == RUNNING) {
				t.state = WAITING;
			}
			t.shownState = t.state;
			t.shownErr = t.err;
			tasks.put(t.id, t);
		}
	}

	private void save() {
		Properties p = new Properties();
		p.setProperty("next", String.valueOf(nextId));
		StringBuilder ids = new StringBuilder();
		for (Task t : tasks.values()) {
			ids.append(ids.length() == 0 ? "" : ",").append(t.id);
			String k = "t." + t.id + ".";
			p.setProperty(k + "type", String.valueOf(t.type));
			// a task stopped by close() keeps RUNNING here and starts again at the next open
			p.setProperty(k + "state", String.valueOf(t.state));
			p.setProperty(k + "err", String.valueOf(t.err));
			put(p, k + "url", t.url);
			put(p, k + "ref", t.ref);
			put(p, k + "cookie", t.cookie);
			put(p, k + "dir", t.dir);
			put(p, k + "name", t.name);
			p.setProperty(k + "auto", String.valueOf(t.autoName));
			p.setProperty(k + "size", String.valueOf(t.size));
			p.setProperty(k + "created", String.valueOf(t.created));
			put(p, k + "torrent", t.torrentPath);
			put(p, k + "hash", t.hash);
			if (t.selected != null) {
				StringBuilder sel = new StringBuilder();
				for (int i : t.selected) {
					sel.append(sel.length() == 0 ? "" : ",").append(i);
				}
				p.setProperty(k + "sel", sel.toString());
			}
		}
		p.setProperty("ids", ids.toString());
		File tmp = new File(store.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp)) {
			p.store(out, "stand-in download engine tasks");
		} catch (IOException e) {
			return;
		}
		tmp.renameTo(store);
	}

	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}
}
