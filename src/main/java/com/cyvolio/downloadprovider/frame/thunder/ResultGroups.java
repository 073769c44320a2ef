/*
 * Wraps a list of OperationItem groups, keeping the given list reference.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import java.util.List;

public final class ResultGroups {

	public List<List<OperationItem>> groups;

	public ResultGroups(List<List<OperationItem>> group) {
		groups = group;
	}

}
