/*
 * Holds the four launch values. All fields are final and set only by the constructor, so a
 * different launch needs a new object.
 */
package com.cyvolio.downloadprovider.app;

/**
 * How a list of apps is launched for download: where it came from, the file type, the launch
 * mode and flags.
 */
public class AppLaunchParams {

	public final int from;
	public final String fileType;
	public final int mode;
	public final int flags;

	public AppLaunchParams(int from, String fileType, int mode, int flags) {
		this.from = from;
		this.fileType = fileType;
		this.mode = mode;
		this.flags = flags;
	}
}
