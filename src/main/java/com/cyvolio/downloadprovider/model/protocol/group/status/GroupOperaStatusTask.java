/*
 * Builds a signed GET request that asks the group server to apply an operation type to a group for
 * the logged-in user, then submits it through RequestDispatcher. GroupOperaStatusParser parses the
 * response. GroupOperaStatusListener delivers it, updating this task's status and posting message
 * 3104.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import android.net.Uri;
import android.os.Handler;

import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

public final class GroupOperaStatusTask extends BaseRequest {
    public GroupOperaStatusTask(Handler handler, Object token) {
        super(handler, token);
    }

    public final int requestGroupStatus(final long gid, final int opera) {
        final StringBuilder url = new StringBuilder();
        url.append("http://resgroup.example/cgi-bin/operaGroupStatus?").append(GroupUtils.buildCommonParams());
        url.append("&groupID=").append(gid);
        url.append("&userID=").append(LoginManager.getInstance().getUserId());
        // Only the user name is percent-encoded; the other values are appended as they are
        // returned.
        url.append("&userName=").append(Uri.encode(LoginManager.getInstance().getUserName()));
        url.append("&sessionID=").append(LoginManager.getInstance().getSessionId());
        url.append("&clientOperationID=").append(40);
        url.append("&operaType=").append(opera);
        // The current time makes each URL, and so each signature, differ between calls.
        url.append("&timeStamp=").append(System.currentTimeMillis());
        // The URL is captured before the sign parameter is appended, so the signature never covers
        // itself; only the text after the first "?" is passed to CidGenerator.
        String unsignedUrl = url.toString();
        // The signature covers the query string followed by the salt
        url.append("&sign=" + CidGenerator.generate(unsignedUrl.substring(unsignedUrl.indexOf("?") + 1) + "&SIGN_SALT_PLACEHOLDER"));
        // Both timeout arguments are 10000.
        HttpRequest request = new HttpRequest(url.toString(), "GET", null, null, null, new GroupOperaStatusParser(), 10000, 10000);
        request.setCallback(new GroupOperaStatusListener(this));
        // submit receives this task rather than the request, so the request is attached to the
        // task first; the dispatcher's return value is passed back unchanged.
        this.request = request;
        return RequestDispatcher.getInstance().submit(this);
    }
}
