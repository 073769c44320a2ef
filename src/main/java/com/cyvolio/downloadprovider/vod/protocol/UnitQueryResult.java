/*
 * VodProtocol.query fills one of these for each task the server answered. result stays -1 until it
 * is set, and playUrls gets the request's own url only when result is 0.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * One source's answer: result 0 when the server can play it, and then the urls to play it by.
 */
public final class UnitQueryResult {
	public int taskId;
	public int result = -1;
	public final List<String> playUrls = new ArrayList<String>();
}
