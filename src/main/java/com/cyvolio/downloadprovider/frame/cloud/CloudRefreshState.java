/*
 * Refresh states, with manual and auto variants of obtaining and refreshing.
 */
package com.cyvolio.downloadprovider.frame.cloud;

public enum CloudRefreshState {
    idle, obtaining, refreshing, auto_refreshing, auto_obtaining;
}
