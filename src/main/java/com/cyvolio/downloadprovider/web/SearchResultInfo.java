/*
 * Serializable holder for one search result's title, url, image url and summary.
 */
package com.cyvolio.downloadprovider.web;

import java.io.Serializable;

public final class SearchResultInfo implements Serializable {
    public String title;
    public String url;
    public String imageUrl;
    public String summary;
}
