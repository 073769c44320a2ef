/*
 * Thread that runs generateQrcode for the panel's taskInfo as read when run starts.
 */
package com.cyvolio.downloadprovider.task;

final class TaskDetailThread extends Thread {
	
	final private TaskDetailPanel host;
	TaskDetailThread(final TaskDetailPanel host) {
		this.host = host;
	}
	@Override
	public final void run() {
		TaskDetailPanel.generateQrcode(this.host, this.host.taskInfo);
	}
}
