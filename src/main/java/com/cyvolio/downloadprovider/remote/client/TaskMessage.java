/*
 * Records a request that is waiting for its response. ResponseHandler compares peerId with the
 * current device id and uses edata as the listener report tag.
 */
package com.cyvolio.downloadprovider.remote.client;

final class TaskMessage {
    public String edata;
    public String hdata;
    public int id;
    public String peerId;
    public int type;

    /**
     * New instances start with id and type at -1 and every string null. Outside the class, they
     * can only be built through the byte-taking constructor.
     */
    private TaskMessage() {
        this.id = -1;
        this.hdata = null;
        this.type = -1;
        this.peerId = null;
        this.edata = null;
    }

    TaskMessage(byte unused) {
        this();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two messages are equal when they are the same object or share a non-null hdata. For
        // example, two messages with equal hdata match even when their ids differ.
        boolean result = super.equals(obj);
        if (!result && (obj instanceof TaskMessage) && this.hdata != null && this.hdata.equals(((TaskMessage) obj).hdata)) {
            return true;
        }
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id[").append(String.valueOf(this.id)).append("]");
        builder.append("hdata[").append(this.hdata).append("]");
        builder.append("type[").append(String.valueOf(this.type)).append("]");
        builder.append("peerid[").append(this.peerId).append("]");
        builder.append("edata[").append(this.edata).append("]");
        return builder.toString();
    }
}
