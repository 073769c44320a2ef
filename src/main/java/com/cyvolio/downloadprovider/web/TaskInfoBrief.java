/*
 * Reduces a TaskInfo or a DownData to its url, cid and gcid, upper-cased with Locale.US, plus its
 * size, so a sniffed item can be compared with an existing task. A null field becomes an empty
 * string, which never counts toward a match; size is stored but never compared.
 */
package com.cyvolio.downloadprovider.web;

import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.url.DownData;

import java.util.Locale;

/**
 * {url, cid, gcid}这3个字段的其中一个匹配就认为是相同的URL
 * 
 */
final class TaskInfoBrief {
	final SniffPanel owner;
	public String url;
	public long size;
	public String cid;
	public String gcid;

	public TaskInfoBrief(SniffPanel panel, TaskInfo taskInfo) {
		owner = panel;
		url = "";
		size = 0L;
		cid = "";
		gcid = "";
		size = taskInfo.mFileSize;
		if (taskInfo.mUrl != null) {
			url = taskInfo.mUrl.toUpperCase(Locale.US);
		}
		if (taskInfo.cid != null) {
			cid = taskInfo.cid.toUpperCase(Locale.US);
		}
		if (taskInfo.gcid != null) {
			gcid = taskInfo.gcid.toUpperCase(Locale.US);
		}
		new StringBuilder("TaskInfoBreif, url = ").append(url)
				.append(", cid = ").append(cid).append(", gcid = ").append(gcid)
				.append(", size = ").append(size);
	}
	
	public TaskInfoBrief(SniffPanel panel, DownData dd) {
		owner = panel;
		url = "";
		size = 0L;
		cid = "";
		gcid = "";
		size = dd.fileSize;
		if (dd.url != null) {
			url = dd.url.toUpperCase(Locale.US);
		}
		if (dd.cid != null) {
			cid = dd.cid.toUpperCase(Locale.US);
		}
		if (dd.gcid != null) {
			gcid = dd.gcid.toUpperCase(Locale.US);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		final TaskInfoBrief other = (TaskInfoBrief) obj;

		if (url.length() > 0 && other.url.equals(url)) {
			return true;
		}

		if (cid.length() > 0 && other.cid.equals(cid)) {
			return true;
		}

		if (gcid.length() > 0 && other.gcid.equals(gcid)) {
			return true;
		}

		return false;
	}
}
