// Stands in for the PC-transfer library's transfer manager (com.cyvolio.thundermp.filetrans): it
// writes each pushed file as "<name>.td" in the transfer directory, renames it when complete, and
// reports create, progress and end (errCode 0 on success) to the callbacks on the main thread.
package com.cyvolio.thundermp.filetrans;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ConnectSession's thread calls receive, which picks a free name by adding (1), (2) and so on
 * before the extension until neither that name nor its .td file exists. Without a usable directory
 * the bytes are still read off the stream, so the next header lines up. Callbacks are copied on
 * the main thread when each event is delivered, so one added after posting still gets it.
 */
public final class FileTransferManagerHelper {
	private static final FileTransferManagerHelper instance = new FileTransferManagerHelper();

	private final List<FileTransferCallback> callbacks = new ArrayList<FileTransferCallback>();
	private final Map<Integer, FileTransferTask> tasks = new HashMap<Integer, FileTransferTask>();
	private int nextTaskId = 1;

	public static FileTransferManagerHelper getInstance() {
		return instance;
	}

	public synchronized void addFileTransferCallback(FileTransferCallback callback) {
		callbacks.add(callback);
	}

	public synchronized void removeFileTransferCallback(FileTransferCallback callback) {
		callbacks.remove(callback);
	}

	public synchronized FileTransferTask getFileTransTask(int taskId) {
		return tasks.get(taskId);
	}

	/**
	 * Reads size bytes of the file named name from in into the transfer directory; the answer is
	 * the errCode reported (0 landed, 1 no directory or write failure, 2 the PC stopped sending).
	 */
	public int receive(String name, long size, InputStream in) throws IOException {
		File dir = FileTransferHelper.transferDir();
		File dest = dir == null ? null : freeName(dir, new File(name).getName());
		final int taskId;
		synchronized (this) {
			taskId = nextTaskId++;
			tasks.put(taskId, new FileTransferTask(dest == null ? null : dest.getPath()));
		}
		final String destPath = dest == null ? null : dest.getPath();
		post(cb -> cb.onFileTransferTaskCreate(taskId, size, name, destPath));
		int errCode = 0;
		long done = 0;
		File temp = dest == null ? null : new File(dest.getPath() + ".td");
		OutputStream out = null;
		try {
			if (dest == null || !(dir.isDirectory() || dir.mkdirs())) {
				errCode = 1;
			} else {
				out = new FileOutputStream(temp);
			}
			byte[] buf = new byte[64 * 1024];
			while (done < size) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, size - done));
				if (n < 0) {
					errCode = 2;
					break;
				}
				if (out != null) {
					out.write(buf, 0, n);
				}
				done += n;
				final long finished = done;
				post(cb -> cb.onFileTransferTaskProgressChanged(taskId, finished, 0));
			}
		} catch (IOException e) {
			errCode = errCode == 0 ? 1 : errCode;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		if (errCode == 0 && !temp.renameTo(dest)) {
			errCode = 1;
		}
		if (errCode != 0 && temp != null) {
			temp.delete();
		}
		final int result = errCode;
		post(cb -> cb.onFileTransferTaskEnd(taskId, result));
		return errCode;
	}

	private static synchronized File freeName(File dir, String name) {
		File file = new File(dir, name);
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		for (int i = 1; file.exists() || new File(file.getPath() + ".td").exists(); i++) {
			file = new File(dir, base + "(" + i + ")" + ext);
		}
		return file;
	}

	private interface Event {
		void send(FileTransferCallback callback);
	}

	private void post(final Event event) {
		new Handler(Looper.getMainLooper()).post(() -> {
			List<FileTransferCallback> current;
			synchronized (this) {
				current = new ArrayList<FileTransferCallback>(callbacks);
			}
			for (FileTransferCallback cb : current) {
				event.send(cb);
			}
		});
	}
}
