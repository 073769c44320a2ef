/*
 * Describes a listing of one category, optionally under one folder, and runs it on a new daemon
 * thread for each load call. The result is posted to the caller's handler. The constructor is
 * package-private, so code outside the package gets instances through FileListFactory.
 */
package com.cyvolio.downloadprovider.filemanager.filelist;

import android.os.Handler;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.display.MessageIdGenerator;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;

import java.util.List;

/**
 * The files of one category (or of one folder); load lists them off the main thread and sends
 * MSG_LOAD_COMPLETE with the List of FileItem to the handler.
 */
public class FileList {
	/**
	 * Comes from MessageIdGenerator so a handler can tell this result apart by its what.
	 */
	public static final int MSG_LOAD_COMPLETE = MessageIdGenerator.nextId();
	public final FileCategory category;
	public final String dir;

	FileList(FileCategory category, String dir) {
		this.category = category;
		this.dir = dir;
	}

	public void load(final Handler handler) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<FileItem> items = FileManagerOps.listFiles(category, dir);
				// The item list travels as the message's obj and is handled on the handler's
				// thread.
				handler.obtainMessage(MSG_LOAD_COMPLETE, items).sendToTarget();
			}
		}, "filemanager-list");
		// A daemon thread does not keep the process alive if a listing is still running.
		thread.setDaemon(true);
		thread.start();
	}
}
