// Stands in for the cloud-play SDK's record of one video (com.cyvolio.common.yunbo).
package com.cyvolio.common.yunbo;

public final class XLYB_VODINFO {
	public String src_url;
	public String url_hash;
	public String createtime;
	public String file_name;
	public long file_size;
}
