/*
 * Page origins. WebLauncher.getFromTypeName returns their names, and the browser receives one as
 * its page_info extra.
 */
package com.cyvolio.downloadprovider.web;

/**
 * Where a browser page was opened from; the sniffing browser shows a page opened from outside
 * with its original url first (outside, then outside_showed).
 */
public enum BrowserPageInfo {
	unknow, homepage, detail_page, outside, outside_showed
}
