/*
 * The run method is empty, so running it has no effect of its own.
 */
package com.cyvolio.downloadprovider.background.jobs;

/**
 * Work the download engine posts to run later on its own thread. It carries no work of its own:
 * posting it only lets what is queued before it run first.
 */
public class DeferredTask implements Runnable {

	@Override
	public void run() {
	}
}
