/*
 * Names the two WeChat share targets: a friend chat or the timeline.
 */
package com.cyvolio.downloadprovider.share.wechat;

public enum ShareScene {
    ShareToFriend,
    ShareToTimeline
}
