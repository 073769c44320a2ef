/*
 * Lookup table indexed by CloudRefreshState ordinal, holding 1, 2 and 3 for obtaining, refreshing
 * and auto_refreshing and 0 for every other constant.
 */
package com.cyvolio.downloadprovider.cloudlist;

import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;

final class CloudStateSwitchMap {
    static final int[] refreshStateMap = new int[CloudRefreshState.values().length];

    static {
        // Catching NoSuchFieldError lets the class still load if one of these constants is absent
        // from the enum at run time.
        try {
            refreshStateMap[CloudRefreshState.obtaining.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            refreshStateMap[CloudRefreshState.refreshing.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            refreshStateMap[CloudRefreshState.auto_refreshing.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
