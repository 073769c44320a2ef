/*
 * A mutable holder; format is flv unless the caller changes it, and units starts null.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.util.List;

/**
 * A batch playability query: the sources (one a task) and the format to ask for.
 */
public final class QueryRequest {
	public VideoFormat format = VideoFormat.flv;
	public List<UnitQueryRequest> units;
}
