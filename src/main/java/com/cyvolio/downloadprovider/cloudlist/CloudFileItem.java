/*
 * Plain public fields with no checks. A size of 0 or less is shown as an unknown size in the BT
 * file list.
 */
package com.cyvolio.downloadprovider.cloudlist;

/**
 * One file of a cloud list: name, size, ids, creation time, and the play url's base and key.
 */
public class CloudFileItem {
	public String name;
	public long size;
	public String cid;
	public String gcid;
	public String createTime;
	public String playBase;
	public String playKey;
}
