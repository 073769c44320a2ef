/*
 * Wraps the channel RecommendInfo list that ResponseParser.parseChannels fills.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;

import java.util.List;

public final class ChannelList {
   List<RecommendInfo> channels;
}
