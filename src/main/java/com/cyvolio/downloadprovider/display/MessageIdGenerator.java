/*
 * Hands out ids from one process-wide atomic counter, so ids are unique across threads within this
 * process.
 */
package com.cyvolio.downloadprovider.display;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out message and request ids that no other caller gets.
 */
public class MessageIdGenerator {

	/**
	 * The first id is 0x10000 (65536), the next 65537, and so on.
	 */
	private static final AtomicInteger next = new AtomicInteger(0x10000);

	public static int nextId() {
		return next.getAndIncrement();
	}
}
