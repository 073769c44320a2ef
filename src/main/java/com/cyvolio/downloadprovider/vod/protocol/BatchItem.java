/*
 * One source in a batch query; VodBatchRequest writes these fields into the request body.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;

public final class BatchItem implements Serializable {
	public int id;
	public String srcUrl;
	public String gcid;
	public String cid;
	public long fileSize;
}
