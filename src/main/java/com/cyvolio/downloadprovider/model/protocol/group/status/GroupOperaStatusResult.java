/*
 * Holds one parsed operation-status response; the operation fields are filled only when returnCode
 * is 0, and errorReason only otherwise.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

public final class GroupOperaStatusResult {
    public int isGag;
    public long isManager;
    public int memberStatus;
    public int operaResult;
    public int operaType;
    public int returnCode;
    public String errorReason;

    public GroupOperaStatusResult() {
    }
}
