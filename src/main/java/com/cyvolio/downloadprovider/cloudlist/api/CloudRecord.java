/*
 * One cloud list entry as parsed from the server; marked and selected start false and the parser
 * does not set them.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

public final class CloudRecord
{
  public String categoryId;
  public long createTime;
  public String id;
  public String name;
  public int resourceType;
  public long size;
  public int type;
  public String url;
  public boolean marked = false;
  public boolean selected = false;
}
