/*
 * A holder for TvListParser's output: the server time plus the parsed items.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.List;

import com.cyvolio.downloadprovider.model.TvItem;

public final class TvListResult {
    public long serverTime;
    public List<TvItem> tvList;
}
