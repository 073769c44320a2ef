// Stands in for the PC-transfer library's session (com.cyvolio.thundermp): one connection with a
// PC, over which the PC pushes files in a plain protocol: for each file a header line
// "<name> <size>\n" (UTF-8) and then <size> bytes; after each file the phone answers "<errCode>\n"
// (0 when the file landed). The session ends when the PC closes the connection.
package com.cyvolio.thundermp;

import com.cyvolio.thundermp.filetrans.FileTransferManagerHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class ConnectSession {
	final Socket socket;

	ConnectSession(Socket socket) {
		this.socket = socket;
	}

	void run() {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String header;
			while ((header = readLine(in)) != null) {
				int space = header.lastIndexOf(' ');
				long size = space > 0 ? Long.parseLong(header.substring(space + 1).trim()) : -1;
				if (size < 0) {
					break;
				}
				int errCode = FileTransferManagerHelper.getInstance().receive(header.substring(0, space), size, in);
				out.write((errCode + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				if (errCode != 0) {
					break;
				}
			}
		} catch (IOException | NumberFormatException e) {
			// The PC went away or sent a bad header: the session ends.
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			line.write(b);
		}
		if (b < 0 && line.size() == 0) {
			return null;
		}
		return line.toString("UTF-8");
	}
}
