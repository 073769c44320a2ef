/*
 * Turns a history-list JSON reply into a HistoryResult and posts it as message 1001 to the
 * request's handler. parseResponse fills this listener's own result object; onResponse later sets
 * the request state and sends that object, even when parsing failed, in which case ret stays -1
 * and items stay empty. The receiving side reads only result.ret to decide success.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.display.TimeStamps;
import com.cyvolio.downloadprovider.poster.http.BaseResponseCallback;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

final class HistoryListListener extends BaseResponseCallback implements ResponseCallback
{
	final HistoryRequest owner;
	/**
	 * Set by HistoryRequest from the dispatcher's id after submit, and sent as arg1 so replies can
	 * be matched.
	 */
	public int requestId;
	
	private HistoryResult result;
	
	HistoryListListener(HistoryRequest request)
	{
		this.owner = request;
		result = new HistoryResult(request);
	}

	
	@Override
	public final Object parseResponse(byte[] data)
	{
        // Decodes with the platform default charset.
        String jsonStr = new String(data);
        try
        {
        	JSONObject jsonObject = new JSONObject(jsonStr);
        	// Throws if "resp" is missing; the catch below then leaves the result at its defaults.
        	JSONObject respObj = jsonObject.getJSONObject("resp");
            
        	result.recordCount = respObj.optInt("record_num", 0);
        	result.type = respObj.optString("type", "");
            result.ret = respObj.optInt("ret", -1);
            
            new StringBuilder("HistoryListListener json ret : ").append(result.ret);
            
            final String JSON_ARRAY_NAME = "history_play_list";
            // ret, type and recordCount are already stored, so a reply with ret 0 but no list
            // array still reads as success with no items.
            JSONArray jsonArray = respObj.getJSONArray(JSON_ARRAY_NAME);
            
            for (int i = 0; i < jsonArray.length(); ++i)
            {
            	// Array elements that are not objects are skipped.
            	JSONObject histroyObject = jsonArray.optJSONObject(i);
            	if (histroyObject != null)
            	{
            		HistoryItem item = new HistoryItem();
            		item.gcid = histroyObject.optString("gcid");
            		item.cid = histroyObject.optString("cid");
            		item.srcUrl = histroyObject.optString("src_url");
            		item.urlHash = histroyObject.optString("url_hash");
            		item.from = histroyObject.optString("from");
            		item.fileSize = histroyObject.optLong("file_size");
            		item.duration = histroyObject.optLong("duration");
            		String urlString = histroyObject.optString("url");
            		item.createTime = TimeStamps.parseTime(histroyObject.optString("createtime"));
            		
            		if (urlString != null && urlString.startsWith("bt://"))
            		{
                		item.infoHash = urlString.substring("bt://".length());
            		}
            		
            		try
            		{
            			// file_name is URL-encoded, so "a%20b" becomes "a b"; if decoding throws,
            			// fileName stays null.
            			item.fileName = URLDecoder.decode(histroyObject.optString("file_name"), "UTF-8");
            		}
            		catch (UnsupportedEncodingException e)
            		{
						e.printStackTrace();
					}
            		
            		result.items.add(item);
            	}
			}
        }
        catch (JSONException e)
        {
			e.printStackTrace();
		}

        // The raw text is returned; the parsed data travels in the result field instead.
        return jsonStr;
	}
	
	@Override
	public final void onResponse(int errorCode,
						Object response,
						Map<String, List<String>> headers,
						HttpRequest request)
	{
		new StringBuilder("HistoryListListener.onComplete:").append(errorCode);

		// request state: 3 on success, 4 on error
		int nextState = 3;
		// A non-zero errorCode marks the request failed, but the result is still posted below.
		if (errorCode != 0)
		{
			nextState = 4;
		}
		owner.setState(nextState);
		
        if (owner.handler != null)
        {
        	// what 1001, arg1 the request id, arg2 the error code, obj the parsed result.
        	owner.handler.obtainMessage(1001, requestId, errorCode, result).sendToTarget(); 
        }
	}
}
