/*
 * Runs requests on a lazily created single instance with a pool of four daemon threads. submit
 * takes the next id from a counter, records the request in running under a lock, fills its Info,
 * sets state 1 and hands http.run to the pool. The pool task removes its own entry when run
 * returns or throws. Because cancel finds requests through running, it only reaches requests that
 * have not finished. The other submit and cancel names just forward to these two.
 */
package com.cyvolio.downloadprovider.poster;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each BaseRequest's HttpRequest on a pool thread, off the UI thread. Every submit form
 * returns the request's id, which cancel takes, or -1 when the request could not be queued.
 */
public class RequestDispatcher {

	private static RequestDispatcher instance;

	/**
	 * Shared by callers and pool threads; every access synchronizes on the map itself.
	 */
	private final Map<Integer, BaseRequest> running = new HashMap<Integer, BaseRequest>();
	/**
	 * Changes only inside running's lock, so ids are unique and start at 1 and never equal the -1
	 * failure value.
	 */
	private int lastId;
	/**
	 * Volatile so that both the thread factory and tasks already queued see the latest setPriority
	 * value.
	 */
	private volatile int priority = Thread.NORM_PRIORITY;
	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "RequestDispatcher");
			// Daemon threads do not keep the JVM alive when other threads end.
			thread.setDaemon(true);
			thread.setPriority(priority);
			return thread;
		}
	});

	protected RequestDispatcher() {
	}

	public static synchronized RequestDispatcher getInstance() {
		if (instance == null) {
			instance = new RequestDispatcher();
		}
		return instance;
	}

	public final int submit(final BaseRequest request) {
		final HttpRequest http = request == null ? null : request.getHttpRequest();
		if (http == null) {
			return -1;
		}
		final int id;
		synchronized (running) {
			id = ++lastId;
			running.put(id, request);
		}
		// Info is filled after registration but before the pool can start, so run never sees a
		// request without its id and url.
		request.requestInfo.id = id;
		request.requestInfo.url = http.url;
		request.setState(1);
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Pool threads are reused, and the factory sets priority only when it
						// creates one, so the priority is applied again for each task to pick up
						// later setPriority calls.
						Thread.currentThread().setPriority(priority);
						http.run();
					} finally {
						// Runs even when http.run throws, so running never keeps finished
						// requests.
						synchronized (running) {
							running.remove(id);
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// The request was registered before the pool rejected it, so the entry is taken out
			// again before returning -1.
			synchronized (running) {
				running.remove(id);
			}
			return -1;
		}
		return id;
	}

	public final int dispatch(BaseRequest request) {
		return submit(request);
	}

	public final int execute(BaseRequest request) {
		return submit(request);
	}

	public final int enqueue(BaseRequest request) {
		return submit(request);
	}

	public final int addRequest(BaseRequest request) {
		return submit(request);
	}

	public final void cancel(int id) {
		BaseRequest request;
		synchronized (running) {
			// Removing under the lock hands the request to only one caller, so a second cancel of
			// the same id, or a cancel after completion, does nothing.
			request = running.remove(id);
		}
		if (request != null) {
			request.cancel();
		}
	}

	public final void cancelRequest(int id) {
		cancel(id);
	}

	/** Thread priority of the pool threads (Thread.MIN_PRIORITY..MAX_PRIORITY). */
	public final void setPriority(int priority) {
		// Clamps to the thread priority range; for example 15 becomes 10 and 0 becomes 1.
		this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
	}
}
