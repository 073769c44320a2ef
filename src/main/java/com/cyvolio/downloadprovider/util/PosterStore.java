/*
 * Stores each URL's image in a file under cache/posters named by the URL's MD5 hex digest.
 * ImageLoader reads a file before downloading and writes only bytes that decoded. The single
 * instance holds the application context.
 */
package com.cyvolio.downloadprovider.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The images (task posters and others) kept on disk by URL, in the app's cache folder.
 */
public final class PosterStore {
	private static PosterStore instance;

	private final File dir;

	private PosterStore(Context context) {
		dir = new File(context.getCacheDir(), "posters");
	}

	public static synchronized PosterStore get(Context context) {
		if (instance == null) {
			instance = new PosterStore(context.getApplicationContext());
		}
		return instance;
	}

	private File file(String url) {
		return new File(dir, CidGenerator.computeMd5(url));
	}

	byte[] read(String url) {
		File f = file(url);
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	void write(String url, byte[] data) {
		File f = file(url);
		// Because && binds tighter than ||, this returns when the file already exists or the
		// folder is missing and cannot be made, so the first stored copy is kept.
		if (f.isFile() || !dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		// Writing to a .tmp file and then renaming it means read never sees a half-written image;
		// a failed write deletes the partial file.
		File tmp = new File(dir, f.getName() + ".tmp");
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(data);
		} catch (IOException e) {
			tmp.delete();
			return;
		}
		tmp.renameTo(f);
	}

	/** Drops the image kept for the URL; nothing for a null URL. */
	public void remove(String url) {
		if (url != null) {
			file(url).delete();
		}
	}
}
