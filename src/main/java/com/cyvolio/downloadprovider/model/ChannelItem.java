package com.cyvolio.downloadprovider.model;

/**
 * 用户中心频道列表中的一项
 */
public class ChannelItem {
}
