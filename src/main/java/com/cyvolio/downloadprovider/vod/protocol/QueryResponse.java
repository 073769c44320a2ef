/*
 * result starts at -1, so an answer that is never filled in reads as failed; unitResults starts
 * empty and, being final, is never replaced.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of a batch query: the server's ret (0 ok) and each source's result by task id.
 */
public final class QueryResponse {
	public int result = -1;
	public final Map<Integer, UnitQueryResult> unitResults = new HashMap<Integer, UnitQueryResult>();
}
