/*
 * Holds one remote download task's state in plain public fields, with nested progress and counter
 * records and an optional subtask list. Its static helpers turn byte counts and speeds into short
 * display strings.
 */
package com.cyvolio.downloadprovider.remote.task;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class RemoteTaskInfo {
	public boolean isExpanded;
	/**
	 * Starts at -1 until a real id is assigned.
	 */
	public long taskId = -1;
	public int type = 0;
	public String name = null;
	public String path = null;
	public String url = null;
	public long totalSize = 0;
	public int status = 0;
	public int progress = 0;
	public int speed = 0;
	public long downloadedBytes = 0;
	public long lastDownloadedBytes = 0;
	public long elapsedTime = 0;
	public long startTime = 0;
	public boolean isSelected;
	public int priority = 0;
	public boolean isOperable = true;
	public TaskProgress highSpeedInfo = null;
	public TaskCounters offlineInfo = null;
	public ArrayList<SubTask> subTasks = null;

	/**
	 * Always passes true, so speeds get the shortened form, e.g. 150000 becomes "146KB/s".
	 */
	public static String formatSpeed(int speed) {
		return formatSize(speed, true) + "/s";
	}

	/**
	 * The thresholds are 1000 of the smaller unit, so a value changes unit before it reaches four
	 * digits. Each branch truncates toward zero instead of rounding, e.g. 1048576000 bytes is
	 * 0.976 GB, kept as "0.97GB".
	 */
	public static String formatSize(long size, boolean keepFraction) {
		String sizeString;
		boolean fixed = false;

		if (size / 1048576000d >= 1) { // GB
			double sizeD = (double) size / (1024 * 1024 * 1024);
			BigDecimal bigDecimal = new BigDecimal(sizeD);
			bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN); // round down
			double result = bigDecimal.doubleValue();
			sizeString = Double.toString(result) + "GB";
			fixed = true;
		} else if (size / 1024000d >= 1) { // MB
			double sizeD = (double) size / (1024 * 1024);
			BigDecimal bigDecimal = new BigDecimal(sizeD);
			bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN); // round down
			double result = bigDecimal.doubleValue();
			sizeString = Double.toString(result) + "MB";
			fixed = true;
		} else if (size / 1000d >= 1) { // KB
			double sizeD = (double) size / 1024;
			BigDecimal bigDecimal = new BigDecimal(sizeD);
			bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN); // round down
			double result = bigDecimal.doubleValue();
			sizeString = Double.toString(result) + "KB";
			fixed = true;
		} else {
			sizeString = size + "B";
		}

		// Caps the number at four characters, e.g. "146.4KB" gives "146." then "146KB", and
		// "12.34GB" gives "12.3GB"; shorter strings and plain bytes pass through.
		if (keepFraction && fixed && sizeString.length() >= 7) { // 7 = eg.999.9MB
			String firstPart = sizeString.substring(0, 4);
			firstPart = firstPart.endsWith(".") ? firstPart.substring(0, 3) : firstPart;
			String secondPart = sizeString.substring(sizeString.length() - 2, sizeString.length()); // xB
			sizeString = firstPart + secondPart;
		}
		return sizeString;
	}
}
