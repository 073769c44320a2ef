/*
 * Parses the list reply into a RecordListResult. rtn becomes the result code, and only when it is
 * 0 are uid, count and every element of the records array copied, each element into a new
 * CloudRecord, in array order.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.http.JsonResponseParser;

public final class RecordListParser extends JsonResponseParser
{
  @Override
  public final Object parse(JSONObject json)
    throws JSONException
  {
    RecordListResult result = new RecordListResult();
    result.resultCode = json.getInt("rtn");
    if (result.resultCode == 0)
    {
      json = json.getJSONObject("data");
      if (json != null)
      {
        result.uid = json.getInt("uid");
        result.count = json.getInt("count");
        JSONArray recordArray = json.getJSONArray("records");
        // When rtn is not 0, records stays null; an empty array gives an empty list.
        if (recordArray != null)
        {
          result.records = new ArrayList<CloudRecord>();
          int length = recordArray.length();
          int i = 0;
          while (i < length)
          {
            JSONObject item = recordArray.getJSONObject(i);
            CloudRecord record = new CloudRecord();
            // Each item must have cid, ct, id, name, rtype, size, type and url; a missing key
            // makes getString, getLong or getInt throw JSONException, which aborts the whole
            // parse.
            record.categoryId = item.getString("cid");
            record.createTime = item.getLong("ct");
            record.id = item.getString("id");
            record.name = item.getString("name");
            record.resourceType = item.getInt("rtype");
            record.size = item.getLong("size");
            record.type = item.getInt("type");
            record.url = item.getString("url");
            result.records.add(record);
            i += 1;
          }
        }
      }
    }
    return result;
  }
}
