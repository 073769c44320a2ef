/*
 * Builds GET requests for a history page or a BT entry's sub-files, adds a login cookie header and
 * submits itself to RequestDispatcher. Each call replaces the single httpRequest field, so
 * HistoryController uses a new instance per request. The dispatcher's id is stored in the listener
 * and returned so replies can be matched later.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.os.Handler;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

import java.util.HashMap;

public class HistoryRequest extends BaseRequest
{
	static final String TAG = HistoryRequest.class.getSimpleName();
	
	public HistoryRequest(Handler handler)
	{
		super(handler, null);
	}
	
	/**
	 * Puts one "Cookie" header of the form "sessionid=S; userid=U; isvip=V", read from
	 * LoginManager at call time.
	 */
	private static HashMap<String, String> buildCookies()
	{
        HashMap<String, String> cookies = new HashMap<String, String>();

        StringBuilder builder = new StringBuilder("");
        LoginManager loginMgr = LoginManager.getInstance();
        builder.append("sessionid").append("=");
        builder.append(loginMgr.getSessionId());

        builder.append("; ");
        builder.append("userid").append("=");
        builder.append(loginMgr.getUserId());

        builder.append("; ");
        builder.append("isvip").append("=");
        builder.append(loginMgr.isVip());

        cookies.put("Cookie", builder.toString());

        return cookies;
	}

	public final int requestSubInfo(HistoryItem item)
	{
		// Returns 0 without sending anything when there is no hash to query.
		if (item == null || item.infoHash == null)
		{
			return 0;
		}
		
        StringBuilder builder = new StringBuilder("http://api.example/req_subBT");
        
        builder.append("/info_hash").append("/").append(item.infoHash);
        
        // Asks for the first 10 sub-files, starting at offset 0.
        builder.append("/req_num").append("/").append(10);
        
        builder.append("/req_offset").append("/").append(0);

        SubInfoListener listener = new SubInfoListener(this);
        new StringBuilder("requestBtSubInfo url: ").append(builder.toString());
        // 30000 is passed for both timeouts.
        httpRequest = new HttpRequest(builder.toString(), "GET", null, null, buildCookies(), listener, 30000, 30000);
        httpRequest.setListener(listener);
        // The dispatcher's id is stored before returning, so the listener can tag its reply
        // message with it.
        listener.requestId = RequestDispatcher.getInstance().submit(this);

        return listener.requestId;
	}
	
	public final int requestHistory(HistoryType type, int offset)
	{
        StringBuilder builder = new StringBuilder("http://api.example/req_history_play_list");
        
        // Pages hold 20 records; offset is the number already loaded, e.g. offset 40 yields
        // ".../req_num/20/req_offset/40?type=all&order=create".
        builder.append("/req_num").append("/").append(20);
        
        builder.append("/req_offset").append("/").append(offset);

        builder.append("?type").append("=");
        
        String typeString = "";
        // Each filter maps to the server's type string.
        switch (type)
        {
        case ALL:
        	typeString = "all";
        	break;
        case NOT_PLAY:
        	typeString = "daikan";
        	break;
        case HAD_PLAY:
        	typeString = "yikan";
        	break;
        case HIDDEN:
        	typeString = "yincang";
        	break;
        }
        builder.append(typeString);
        
        builder.append("&order").append("=").append("create");
        
        HistoryListListener listener = new HistoryListListener(this);
        new StringBuilder("requestHistoryList url: ").append(builder.toString());
        httpRequest = new HttpRequest(builder.toString(), "GET", null, null, buildCookies(), listener, 30000, 30000);
        httpRequest.setListener(listener);
        listener.requestId = RequestDispatcher.getInstance().submit(this);

        return listener.requestId;
	}
}
