/*
 * Holds two task id lists; EngineMessageHandler takes one from message.obj and passes it to
 * clearOperatingFlags.
 */
package com.cyvolio.downloadprovider.service;

import java.util.List;

public final class TaskIdLists {

    public List<Integer> primaryIds;
    public List<Integer> secondaryIds;
	public TaskIdLists() {
	}

}
