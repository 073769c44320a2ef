/*
 * Mutable value object for one recommended resource. The constructor copies its nine arguments
 * into the public fields in the order given, with no checks, so nulls and any rating or time pass
 * through unchanged.
 */
package com.cyvolio.downloadprovider.resourcegroup;

public class RecommendedResource {
    public String id;
    public String title;
    public long fakeTime;
    public boolean isRead;
    public String imageUrl;
    public String detailUrl;
    public float rating;
    public String firstLine;
    public String secondLine;

    public RecommendedResource(String id, String title, long fakeTime, boolean isRead, String imageUrl, String detailUrl, float rating, String firstLine, String secondLine) {
        this.id = id;
        this.title = title;
        this.fakeTime = fakeTime;
        this.isRead = isRead;
        this.imageUrl = imageUrl;
        this.detailUrl = detailUrl;
        this.rating = rating;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }
}
