/*
 * Wraps one row's ItemInfo; setChannelInfo builds one wrapper per channel item.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import com.cyvolio.downloadprovider.model.protocol.channel.ItemInfo;

final class GameItemWrapper {
    ItemInfo info;
}
