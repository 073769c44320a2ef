// Stands in for the offline-download SDK's task detail (com.cyvolio.common.lixian): where the
// offline server serves the file.
package com.cyvolio.common.lixian;

public final class XLLX_TASKDETAIL {
	public long taskid;
	public String lixian_url;
	public String ref_url;
	public String cookies;
	public String taskname;
	public long filesize;
}
