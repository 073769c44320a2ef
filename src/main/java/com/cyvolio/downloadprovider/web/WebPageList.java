/*
 * Serializable holder for WebPageItem entries; WebUrlParser.parsePageList returns one, which is
 * passed to openPageList.
 */
package com.cyvolio.downloadprovider.web;

import java.io.Serializable;
import java.util.List;

public final class WebPageList implements Serializable {
   public List<WebPageItem> items;
}
