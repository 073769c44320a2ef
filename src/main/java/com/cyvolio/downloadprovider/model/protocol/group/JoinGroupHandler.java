/*
 * Receives the join-group query reply as a message and merges it into GroupManager's records. Only
 * message 3105 is acted on. For it, arg1 of 0 with a result object marks success, and only a
 * returnCode of 0 lets the merge happen. Whatever the outcome, the manager's requesting flag is
 * cleared so a later query can be sent.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupListResult;

import java.util.Iterator;
import java.util.List;

final class JoinGroupHandler implements MessageCallback {
    final GroupManager manager;

    JoinGroupHandler(GroupManager groupManager) {
        this.manager = groupManager;
    }

    @Override // com.cyvolio.downloadprovider.display.MessageCallback
    public final void handleMessage(Message msg) {
        GroupListResult result;
        List<GroupJoinRecord> groups;
        switch (msg.what) {
            case 3105:
                GroupManager groupManager = this.manager;
                if (msg.arg1 == 0 && msg.obj != null) {
                    result = (GroupListResult) msg.obj;
                    if (result.returnCode == 0) {
                        groupManager.joinState = result.isSuper;
                        groups = result.groups;
                        // Records absent from the reply are kept; the reply only adds or replaces
                        // records.
                        if (groups != null && groups.size() > 0) {
                            for (GroupJoinRecord record : groups) {
                                // Replace an existing record of the same group.
                                if (groupManager.joinRecords != null && groupManager.joinRecords.size() > 0) {
                                    Iterator<GroupJoinRecord> it = groupManager.joinRecords.iterator();
                                    while (it.hasNext()) {
                                        GroupJoinRecord aRecord = it.next();
                                        if (aRecord.groupId == record.groupId) {
                                            // The break follows the list removal at once, so the
                                            // iterator is never advanced after the change. The
                                            // replaced record ends up at the end of the list.
                                            groupManager.joinRecords.remove(aRecord);
                                            break;
                                        }
                                    }
                                }
                                groupManager.joinRecords.add(record);
                            }
                        }
                        // Listeners hear 1 only on a successful reply, even one that lists no
                        // groups.
                        groupManager.notifyListeners(1);
                    }
                }
                // Also cleared on failure, so the next successful connection event can retry.
                groupManager.requesting = false;
                return;
            default:
                return;
        }
    }
}
