// Stands in for the PC-transfer library's socket server (com.cyvolio.thundermp): listens on
// 127.0.0.1 at the device info's port for a PC to connect, or connects out to a PC, and runs a
// ConnectSession on each connection. Connection events reach the listener on the main thread.
package com.cyvolio.thundermp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public final class TMPSocketServer {
	public interface ConnListener {
		void connectClose(int conn_state);

		void connectSuccess(ConnectSession session);
	}

	private static ConnListener connListener;
	private static ServerSocket serverSocket;
	private static final Set<ConnectSession> sessions = new HashSet<ConnectSession>();

	private TMPSocketServer() {
	}

	public static synchronized void attachConnectSessionChangeEvent(ConnListener listener) {
		connListener = listener;
	}

	/** 0 when listening (or already listening), -1 when the port cannot be had. */
	public static synchronized int initSocketServer(AndroidDeviceInfo deviceInfo, Context context) {
		if (serverSocket != null) {
			return 0;
		}
		try {
			serverSocket = new ServerSocket(deviceInfo.port & 0xffff, 4, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			return -1;
		}
		final ServerSocket listening = serverSocket;
		startThread("tmp-server", () -> {
			while (!listening.isClosed()) {
				try {
					open(listening.accept());
				} catch (IOException e) {
					return;
				}
			}
		});
		return 0;
	}

	/** 0 when connected to the PC at ip:port, -1 otherwise. */
	public static int phoneConnectToPC(String ip, short port) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port & 0xffff), 5000);
		} catch (IOException | IllegalArgumentException e) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			return -1;
		}
		open(socket);
		return 0;
	}

	public static void stopServer() {
		Set<ConnectSession> open;
		synchronized (TMPSocketServer.class) {
			close(serverSocket);
			serverSocket = null;
			open = new HashSet<ConnectSession>(sessions);
		}
		for (ConnectSession session : open) {
			close(session.socket);
		}
	}

	public static synchronized boolean isTmpServerConnected() {
		return !sessions.isEmpty();
	}

	private static void open(Socket socket) {
		final ConnectSession session = new ConnectSession(socket);
		synchronized (TMPSocketServer.class) {
			sessions.add(session);
		}
		post(() -> {
			if (connListener != null) {
				connListener.connectSuccess(session);
			}
		});
		startThread("tmp-session", () -> {
			session.run();
			synchronized (TMPSocketServer.class) {
				sessions.remove(session);
			}
			post(() -> {
				if (connListener != null) {
					connListener.connectClose(0);
				}
			});
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void startThread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}
}
