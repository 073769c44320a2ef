// Stands in for the native media server library (com.cyvolio.mediaserver): a loopback HTTP file
// server for play-while-downloading. It listens on 127.0.0.1 at a free port and answers
// GET/HEAD http://127.0.0.1:<port>/<absolute file path, URL-encoded> with the file's bytes so far,
// honouring "Range: bytes=a-b" (206) so a player can seek in a file still being written.
package com.cyvolio.mediaserver;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A daemon thread accepts connections and gives each its own daemon thread, where serve keeps only
 * the Range header, decodes the path straight into a file and streams bytes from start to end,
 * answering 405, 404 or 416 with an empty body. The file length is read once per request, so bytes
 * appended later reach only the next request. UninitMediaServer clears the singleton before
 * closing the socket, and the close ends the accept loop.
 */
public final class MediaServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static MediaServer instance;

	private final ServerSocket serverSocket;

	private MediaServer() throws IOException {
		serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "media-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the server once; null if it cannot listen. */
	public static synchronized MediaServer getInstance(Context context, int productId, String peerId) {
		if (instance == null) {
			try {
				instance = new MediaServer();
			} catch (IOException e) {
				return null;
			}
		}
		return instance;
	}

	/** The listening port, or -1 while stopped. */
	public static synchronized int getHttpListenPort() {
		return instance == null ? -1 : instance.serverSocket.getLocalPort();
	}

	public void UninitMediaServer() {
		synchronized (MediaServer.class) {
			if (instance == this) {
				instance = null;
			}
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread t = new Thread(() -> serve(socket), "media-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			String range = null;
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				if (line.regionMatches(true, 0, "Range:", 0, 6)) {
					range = line.substring(6).trim();
				}
			}
			OutputStream out = s.getOutputStream();
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
				writeHead(out, "405 Method Not Allowed", 0, null);
				return;
			}
			String path = parts[1];
			int q = path.indexOf('?');
			if (q >= 0) {
				path = path.substring(0, q);
			}
			File file = new File(URLDecoder.decode(path, "UTF-8"));
			if (!file.isFile()) {
				writeHead(out, "404 Not Found", 0, null);
				return;
			}
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				long length = raf.length();
				long start = 0;
				long end = length - 1;
				String status = "200 OK";
				String contentRange = null;
				Matcher m = range == null ? null : RANGE.matcher(range);
				if (m != null && m.matches()) {
					if (m.group(1).isEmpty()) {
						start = Math.max(0, length - Long.parseLong(m.group(2)));
					} else {
						start = Long.parseLong(m.group(1));
						if (!m.group(2).isEmpty()) {
							end = Math.min(end, Long.parseLong(m.group(2)));
						}
					}
					if (start >= length || start > end) {
						writeHead(out, "416 Range Not Satisfiable", 0, "bytes */" + length);
						return;
					}
					status = "206 Partial Content";
					contentRange = "bytes " + start + "-" + end + "/" + length;
				}
				long count = end - start + 1;
				writeHead(out, status, count, contentRange);
				if ("GET".equals(parts[0])) {
					raf.seek(start);
					byte[] buf = new byte[64 * 1024];
					while (count > 0) {
						int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
						if (n < 0) {
							break;
						}
						out.write(buf, 0, n);
						count -= n;
					}
				}
				out.flush();
			}
		} catch (IOException | RuntimeException e) {
			// The player closed the connection or sent a bad request.
		}
	}

	private static void writeHead(OutputStream out, String status, long length, String contentRange) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
				.append("Accept-Ranges: bytes\r\n")
				.append("Content-Type: application/octet-stream\r\n")
				.append("Content-Length: ").append(length).append("\r\n")
				.append("Connection: close\r\n");
		if (contentRange != null) {
			head.append("Content-Range: ").append(contentRange).append("\r\n");
		}
		out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
