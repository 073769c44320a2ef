/*
 * Turns a BT sub-file JSON reply into a HistoryResult and posts it as message 1002 to the
 * request's handler. parseResponse fills this listener's own result, including the info_hash
 * echoed by the server that HistoryMessageHandler uses to find the BT item to update. onResponse
 * sets the request state and sends the result even when parsing failed, leaving ret at -1.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.poster.http.BaseResponseCallback;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

final class SubInfoListener extends BaseResponseCallback implements ResponseCallback
{
	final HistoryRequest owner;
	public int requestId;
	
	private HistoryResult result;
	
	SubInfoListener(HistoryRequest request)
	{
		this.owner = request;
		result = new HistoryResult(request);
	}

	
	@Override
	public final Object parseResponse(byte[] data)
	{
        String jsonStr = new String(data);
        try
        {
        	JSONObject jsonObject = new JSONObject(jsonStr);
        	// Throws if "resp" is missing; the catch below then leaves the defaults in place.
        	JSONObject respObj = jsonObject.getJSONObject("resp");
            
        	result.recordCount = respObj.optInt("record_num", 0);
        	// Empty when absent, so no BT item will match this reply.
        	result.infoHash = respObj.optString("info_hash", "");
            result.ret = respObj.optInt("ret", -1);
            
            new StringBuilder("BtSubFilesListener json ret : ").append(result.ret);
            
            final String JSON_ARRAY_NAME = "subfile_list";
            // Throws if the list is missing, after ret and recordCount are already stored, leaving
            // items empty.
            JSONArray jsonArray = respObj.getJSONArray(JSON_ARRAY_NAME);
            
            for (int i = 0; i < jsonArray.length(); ++i)
            {
            	JSONObject subfile = jsonArray.optJSONObject(i);
            	if (subfile != null)
            	{
            		// Only the fields HistoryMessageHandler copies onto the BT entry are filled;
            		// infoHash, from and createTime stay unset.
            		HistoryItem item = new HistoryItem();
            		item.gcid = subfile.optString("gcid");
            		item.cid = subfile.optString("cid");
            		item.srcUrl = subfile.optString("src_url");
            		item.urlHash = subfile.optString("url_hash");
            		item.fileSize = subfile.optLong("file_size");
            		item.duration = subfile.optLong("duration");
            		try
            		{
            			// Sub-file names use key "name" and are URL-decoded; fileName stays null
            			// if decoding throws.
            			item.fileName = URLDecoder.decode(subfile.optString("name"), "UTF-8");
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

        return jsonStr;
	}
	
	@Override
	public final void onResponse(int errorCode,
						Object response,
						Map<String, List<String>> headers,
						HttpRequest request)
	{
		new StringBuilder("BtSubFilesListener.onComplete:").append(errorCode);
		
		// request state: 3 on success, 4 on error
		int nextState = 3;
		if (errorCode != 0)
		{
			nextState = 4;
		}
		owner.setState(nextState);
		
        if (owner.handler != null)
        {
        	// what 1002, arg1 the request id, arg2 the error code, obj the parsed result.
        	owner.handler.obtainMessage(1002, requestId, errorCode, result).sendToTarget(); 
        }
	}
}
