// Stands in for the cloud-play SDK's record of one file in a BT video (com.cyvolio.common.yunbo).
package com.cyvolio.common.yunbo;

public final class XLYB_BTSUBFILE {
	public String filename;
	public int fileindex;
	public long filesize;
	public String cid;
	public String gcid;
}
