/*
 * One parsed list page: result code, uid, count and records, which stay null unless rtn was 0.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import java.util.List;

public final class RecordListResult
{
  public int count;
  public List<CloudRecord> records;
  public int resultCode;
  public long uid;
}
