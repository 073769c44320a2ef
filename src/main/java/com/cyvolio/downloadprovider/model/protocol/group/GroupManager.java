/*
 * Keeps the signed-in user's group join records in memory and tells registered listeners when they
 * change. requestJoinGroup sends a signed query through the request dispatcher. The reply comes
 * back as a message to JoinGroupHandler, which merges the records, sets joinState and clears the
 * requesting flag. A login toggle wipes the records, and a successful connection state starts a
 * new query. Local calls add or remove records and notify listeners with 2, while a server refresh
 * notifies them with 1.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupListParser;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaListener;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaTask;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupManager implements ToggleListener, ConnectionStateListener {
    private MessageCallback callback;
    private CallbackHandler callbackWrapper;
    /**
     * This list is public, and onToggled replaces it rather than clearing it, so a reference held
     * elsewhere keeps the old contents.
     */
    public List<GroupJoinRecord> joinRecords;
    /**
     * Set from the reply's isSuper. While it is 1, isMember answers true for every group id.
     */
    int joinState;
    private List<GroupListener> listeners;
    public static GroupManager instance;
    /**
     * Set once a query is queued and cleared by JoinGroupHandler when the reply message arrives,
     * so only one query is outstanding at a time.
     */
    boolean requesting;

    private GroupManager() {
        this.joinState = 0;
        this.requesting = false;
        this.listeners = new ArrayList();
        this.joinRecords = new ArrayList();
        this.callback = new JoinGroupHandler(this);
        // This wrapper is handed to every GroupOperaTask, so replies reach JoinGroupHandler
        // through it.
        this.callbackWrapper = new CallbackHandler(this.callback);
    }

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Does nothing while an earlier query still awaits its reply. Both the params string and the
     * query read the session id and user id from LoginManager at call time.
     */
    public final synchronized void requestJoinGroup() {
        if (!this.requesting) {
            StringBuilder sb = new StringBuilder();
            sb.append("sessionid=");
            sb.append(LoginManager.getInstance().getSessionId());
            sb.append(";session_type=2;userid=");
            sb.append(LoginManager.getInstance().getUserId());
            sb.append(";clientoperationid=");
            sb.append(40);
            String params = sb.toString();
            GroupOperaTask task = new GroupOperaTask(this.callbackWrapper, params);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://resgroup.api.example/cgi-bin/queryJoinGroup?");
            urlBuilder.append(GroupUtils.buildCommonParams());
            urlBuilder.append("&userID=");
            urlBuilder.append(LoginManager.getInstance().getUserId());
            urlBuilder.append("&sessionID=");
            urlBuilder.append(LoginManager.getInstance().getSessionId());
            urlBuilder.append("&clientOperationID=");
            urlBuilder.append(40);
            // The timestamp makes each signed query differ from the previous one.
            urlBuilder.append("&timeStamp=");
            urlBuilder.append(System.currentTimeMillis());
            // The signature covers the query string built so far.
            urlBuilder.append("&sign=" + GroupUtils.sign(urlBuilder.toString()));
            HttpRequest request = new HttpRequest(urlBuilder.toString(), "GET", null, null, null, new GroupListParser(), 10000, 10000);
            request.setCallback(new GroupOperaListener(task));
            task.httpRequest = request;
            RequestDispatcher.getInstance().enqueue(task);
            // The flag is set only after the task is queued, and the method is synchronized, so
            // two callers cannot both queue a query.
            this.requesting = true;
        }
    }

    /**
     * The new record has status 0, which isMember does not count as membership. Ids are not
     * checked for duplicates, so the same group can appear twice.
     */
    public final void addJoinRecord(long groupId) {
        GroupJoinRecord record = new GroupJoinRecord();
        record.groupId = groupId;
        record.status = 0;
        record.role = 0;
        this.joinRecords.add(record);
        notifyListeners(2);
    }

    /**
     * Calls every registered listener in the order they were added, passing the given type.
     */
    final void notifyListeners(int type) {
        if (this.listeners.size() > 0) {
            for (GroupListener listener : this.listeners) {
                listener.onGroupListChanged(type);
            }
        }
    }

    /**
     * A listener that is already registered is ignored, so each one is called at most once per
     * notification.
     */
    public final void addListener(GroupListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(GroupListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Removes only the first record with a matching id. Listeners are notified with 2 even when
     * nothing matched or the list was empty.
     */
    public final void removeJoinRecord(long groupId) {
        if (this.joinRecords != null && this.joinRecords.size() > 0) {
            Iterator<GroupJoinRecord> it = this.joinRecords.iterator();
            while (true) {
                if (it.hasNext()) {
                    GroupJoinRecord record = it.next();
                    if (record.groupId == groupId) {
                        this.joinRecords.remove(record);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        notifyListeners(2);
    }

    @Override // com.cyvolio.downloadprovider.member.login.ToggleListener
    public final void onToggled(boolean on) {
        this.joinState = 0;
        this.joinRecords = new ArrayList();
        notifyListeners(2);
    }

    public final boolean hasJoinRecord(long groupId) {
        if (this.joinRecords != null && this.joinRecords.size() > 0) {
            for (GroupJoinRecord record : this.joinRecords) {
                if (record.groupId == groupId) {
                    return true;
                }
            }
        }
        return false;
    }

    public final GroupJoinRecord getJoinRecord(long groupId) {
        if (this.joinRecords != null && this.joinRecords.size() > 0) {
            for (GroupJoinRecord record : this.joinRecords) {
                if (record.groupId == groupId) {
                    return record;
                }
            }
        }
        return null;
    }

    @Override // com.cyvolio.downloadprovider.member.login.ConnectionStateListener
    public final void onConnectionStateChanged(int state, int errorCode, boolean isKick) {
        if (state == 0 && errorCode == 0) {
            requestJoinGroup();
        }
    }

    /**
     * Example: with joinState 0 and a record for group 7 at status 0, this returns false for 7.
     * After a refresh sets that record's status to 1, it returns true.
     */
    public final boolean isMember(long groupId) {
        if (this.joinState == 1) {
            return true;
        }
        if (this.joinRecords == null || this.joinRecords.size() <= 0) {
            return false;
        }
        for (GroupJoinRecord record : this.joinRecords) {
            if (record.groupId == groupId && record.status == 1) {
                return true;
            }
        }
        return false;
    }
}
