/*
 * Serializable page entry holding a type code, a url and a title, kept in WebPageList.
 */
package com.cyvolio.downloadprovider.web;

import java.io.Serializable;

public final class WebPageItem implements Serializable {
   public int type;
   public String url;
   public String title;
}
