/*
 * Holds the home configuration from ResponseParser.parseHomeConfig: version, next query time,
 * server time in milliseconds, the site entries and a single group of operation items.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;
import com.cyvolio.downloadprovider.frame.thunder.ResultGroups;

import java.util.List;

public final class SiteConfig {
   public float version;
   public long nextQueryTime;
   public long serverTime;
   public List<RecommendInfo> sites;
   public ResultGroups sections;
}
