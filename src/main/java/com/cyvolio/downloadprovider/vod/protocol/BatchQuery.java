/*
 * Holds the items of a batch query and the video format, which defaults to flv.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;
import java.util.List;

public final class BatchQuery implements Serializable {
	public List<BatchItem> list;
	public VideoFormat format = VideoFormat.flv;
}
