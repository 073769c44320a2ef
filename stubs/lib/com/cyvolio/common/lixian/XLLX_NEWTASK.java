// Stands in for the offline-download SDK's new-task request (com.cyvolio.common.lixian).
package com.cyvolio.common.lixian;

public final class XLLX_NEWTASK {
	public String url = "";
	public String cookies = "";
	public String ref_url = "";
	public String cid = "";
	public String gcid = "";
	public String taskname = "";
	public long filesize;
}
