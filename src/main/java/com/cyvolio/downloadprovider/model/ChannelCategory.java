/*
 * Field-less entry of the local channel table, serialized inside ThunderModel's file.
 */
package com.cyvolio.downloadprovider.model;

import java.io.Serializable;

/**
 * 本地频道分类表中的一项
 */
public class ChannelCategory implements Serializable {

	private static final long serialVersionUID = 1L;
}
