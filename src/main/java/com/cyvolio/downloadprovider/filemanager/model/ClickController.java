/*
 * Process-wide runner for FileManagerOps.countFiles. load starts the scan on a daemon thread and
 * sets locked. The result is posted back to the main thread, where the counts are stored, the lock
 * is cleared and every listener is told. Listeners that register after a scan get the stored
 * counts at once. reset forces the next load to scan again.
 */
package com.cyvolio.downloadprovider.filemanager.model;

import android.os.Handler;
import android.os.Looper;

import com.cyvolio.downloadprovider.filemanager.core.PhotoDirListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the storage scan that counts files by category, one at a time, keeps the last counts and
 * tells its listeners. Tiles are locked while a scan runs.
 */
public final class ClickController {
	/**
	 * Eager singleton; every screen shares the same counts and lock.
	 */
	private static final ClickController instance = new ClickController();
	private final List<PhotoDirListener> listeners = new ArrayList<PhotoDirListener>();
	/**
	 * Results are posted through the main looper, so counts, the lock release and the listener
	 * calls all happen on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until the first scan finishes, and again after reset.
	 */
	private List<FileTypeItem> counts;
	/**
	 * Volatile so isLocked reads the latest value from any thread.
	 */
	private volatile boolean locked;

	private ClickController() {
	}

	public static ClickController getInstance() {
		return instance;
	}

	public void reset() {
		// A running scan is not affected; it still stores its result when it finishes.
		counts = null;
	}

	public boolean isLocked() {
		return locked;
	}

	public void addListener(PhotoDirListener listener) {
		// Registering twice keeps one entry, but each call still gets the stored counts again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (counts != null) {
			listener.onCountsLoaded(counts);
		}
	}

	public void removeListener(PhotoDirListener listener) {
		listeners.remove(listener);
	}

	/** Scans again when asked to or when nothing was counted yet. */
	public void load(final FileManagerOps ops, boolean reload) {
		// This reads as locked || (!reload && counts != null): a call during a scan is dropped
		// even with reload true, and without reload a scan only starts when nothing was counted.
		if (locked || !reload && counts != null) {
			return;
		}
		// Set on the calling thread before the scan thread starts, so a second call right away
		// already sees the lock.
		locked = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final List<FileTypeItem> result = ops.countFiles();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Counts are stored and the lock is cleared before listeners run, so a
						// listener that calls load(ops, false) returns at once.
						counts = result;
						locked = false;
						// Iterates over a copy so a listener can remove itself from inside its
						// callback.
						for (PhotoDirListener listener : new ArrayList<PhotoDirListener>(listeners)) {
							listener.onCountsLoaded(result);
						}
					}
				});
			}
		}, "filemanager-count");
		thread.setDaemon(true);
		thread.start();
	}
}
