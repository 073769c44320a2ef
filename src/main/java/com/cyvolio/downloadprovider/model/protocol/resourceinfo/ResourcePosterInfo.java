/*
 * Plain holder of one poster. isAppList marks whether it is a resource list or a link, and the
 * image url is kept in four sizes.
 */
package com.cyvolio.downloadprovider.model.protocol.resourceinfo;

import java.util.List;

/** A poster ad of the download list: a link, or a list of resources to download. */
public final class ResourcePosterInfo {
    public String id;
    public boolean isAppList;
    public String linkUrl;
    public List<ResourceInfo> resources;
    public String imageUrlSmall;
    public String imageUrlMedium;
    public String imageUrlLarge;
    public String imageUrlXLarge;
}
