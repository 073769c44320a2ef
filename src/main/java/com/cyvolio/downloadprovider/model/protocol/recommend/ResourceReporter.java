/*
 * Reports a resource shared to a group by sending a GET whose query carries common parameters from
 * GroupUtils, the logged-in user id, and the group and resource ids and names. The request has a
 * null handler and no response callback is set, so the caller sees only the int passed back from
 * the dispatcher.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.net.BaseRequest;
import com.cyvolio.downloadprovider.net.RequestDispatcher;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import java.net.URLEncoder;

public final class ResourceReporter extends BaseRequest {
	
	public ResourceReporter() {
		super(null, null);
	}
	
	public final int reportResource(long groupId, String groupName, long resourceId, String resourceTitle) {
		// -1 is returned when the URL cannot be built; otherwise the dispatcher's return value is
		// passed through.
		int ret = -1;
		String requestUrl = null;
		
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append("http://resgroup.m.provider.example/cgi-bin/resourceReport?");
			sb.append(GroupUtils.buildCommonParams());
			sb.append("&userID=");
			sb.append(LoginManager.getInstance().getUserId());
			sb.append("&groupID=");
			sb.append(groupId);
			sb.append("&groupName=");
			// URLEncoder.encode throws for a null name or title, and the catch below then leaves
			// requestUrl null, so the method returns -1 without sending anything.
			sb.append(URLEncoder.encode(groupName, "UTF-8"));
			sb.append("&resourceID=");
			sb.append(resourceId);
			sb.append("&resourceTitle=");
			sb.append(URLEncoder.encode(resourceTitle, "UTF-8"));
			
			requestUrl = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(requestUrl)) {
			HttpRequest httpRequest = new HttpRequest(requestUrl, "GET", null, null, null, null, 10000, 10000);
			// submit receives this BaseRequest, so the HttpRequest must be stored on it first, as
			// in RecommendReporter.
			this.httpRequest = httpRequest;
			ret = RequestDispatcher.getInstance().submit(this);
		}
		
		return ret;
	}

}
