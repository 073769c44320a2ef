/*
 * Dispatches messages posted to the search activity's handler. Code 1021 toggles the search bar
 * from arg1. Codes 1043 and 1044 carry JSON strings describing group actions. Each of those
 * replaces the static groupInfo that SearchLoginListener also reads. It then either issues a group
 * operation through ResourceGroupHelper, storing the request id in pendingTaskId, or sends the
 * user to login, or opens the item. Other codes are ignored.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.resourcegroup.GroupItemInfo;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchMessageHandler implements MessageCallback {
    final SearchResultBrowserActivity activity;

    SearchMessageHandler(SearchResultBrowserActivity browseractivity) {
        activity = browseractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1021: {
                // An arg1 of 1 shows the bar; any other value hides it.
                if (message.arg1 == 1) {
                    activity.setSearchBarVisible(true);
                    break;
                }
                activity.setSearchBarVisible(false);
                break;
            }
            case 1043: {
                try {
                    String groupinfoStr = (String) message.obj;
                    // Only a logged-in user is handled; otherwise the JSON is not parsed and
                    // groupInfo keeps its previous value.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        SearchResultBrowserActivity.cancelGroupRequest(activity);
                        // If groupId or op is missing, getLong or getString throws, the exception
                        // is printed below and no operation is sent.
                        JSONObject jsonobject = new JSONObject(groupinfoStr);
                        SearchResultBrowserActivity.groupInfo = new GroupItemInfo();
                        SearchResultBrowserActivity.groupInfo.groupInfo = new GroupInfo();
                        SearchResultBrowserActivity.groupInfo.groupInfo.groupId = jsonobject.getLong("groupId");
                        String s = jsonobject.getString("op");
                        LoginManager.getInstance().getUserId();
                        activity.batchMode = false;
                        // An op of quit sends operation 2 and join sends 1; any other op sends
                        // nothing. Example: {"groupId":5,"op":"join"} gives operateGroup(5, 1,
                        // handler).
                        if ("quit".equals(s)) {
                            activity.pendingTaskId = ResourceGroupHelper.operateGroup(SearchResultBrowserActivity.groupInfo.groupInfo.groupId, 2, activity.mHandler);
                        } else if ("join".equals(s)) {
                            activity.pendingTaskId = ResourceGroupHelper.operateGroup(SearchResultBrowserActivity.groupInfo.groupInfo.groupId, 1, activity.mHandler);
                        }
                    }
                    break;
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                    break;
                }
            }

            case 1044: {
                String resourceinfoStr = (String) message.obj;
                // A fresh GroupItemInfo replaces the shared one, and both of its references are
                // nulled so the checks below see only what this message supplies.
                SearchResultBrowserActivity.groupInfo = new GroupItemInfo();
                SearchResultBrowserActivity.cancelGroupRequest(activity);
                GroupItemInfo groupiteminfo = SearchResultBrowserActivity.groupInfo;
                groupiteminfo.groupInfo = null;
                groupiteminfo.resInfo = null;
                try {
                    JSONObject jsonobject = new JSONObject(resourceinfoStr);
                    // The click field is required; if it is missing, parsing stops with both
                    // references null, which leads to openItem below.
                    groupiteminfo.kind = jsonobject.getString("click");
                    // groupInfo takes precedence and resourceInfo is read only when it is absent.
                    // A missing groupId or groupName defaults to 0 or an empty string, while
                    // resourceInfo needs both of its ids.
                    JSONObject jsonobject1 = jsonobject.optJSONObject("groupInfo");
                    if (jsonobject1 != null) {
                        groupiteminfo.groupInfo = new GroupInfo();
                        groupiteminfo.groupInfo.groupId = jsonobject1.optLong("groupId", 0L);
                        groupiteminfo.groupInfo.groupName = jsonobject1.optString("groupName", "");
                    } else {
                        JSONObject jsonobject2 = jsonobject.optJSONObject("resourceInfo");
                        if (jsonobject2 != null) {
                            groupiteminfo.resInfo = new GroupResource();
                            groupiteminfo.resInfo.groupId = jsonobject2.getLong("groupId");
                            groupiteminfo.resInfo.resourceId = jsonobject2.getLong("resourceId");
                        }
                    }
                } catch (JSONException jsonexception1) {
                    jsonexception1.printStackTrace();
                }
                activity.batchMode = true;
                // Resource items, and groups whose click kind is btn, need a logged-in user. The
                // user is sent to login, where SearchLoginListener then sends the operation, or
                // operation 0 is sent right away. Example:
                // {"click":"btn","groupInfo":{"groupId":7}} starts login when logged out, while
                // any other click value opens the group directly.
                if (SearchResultBrowserActivity.groupInfo.resInfo != null || SearchResultBrowserActivity.groupInfo.groupInfo != null && "btn".equals(SearchResultBrowserActivity.groupInfo.kind)) {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        SearchResultBrowserActivity.startLogin(activity);
                    } else {
                        long groupId = SearchResultBrowserActivity.groupInfo.getId();
                        LoginManager.getInstance().getUserId();
                        activity.pendingTaskId = ResourceGroupHelper.operateGroup(groupId, 0, activity.mHandler);
                    }
                } else {
                    ResourceGroupHelper.openItem(activity, SearchResultBrowserActivity.groupInfo);
                }
                break;
            }
            default:
                break;
        }
    }
}
