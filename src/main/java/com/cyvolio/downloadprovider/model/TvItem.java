/*
 * Series entry stored by Java serialization in ThunderModel's file and matched there by id.
 */
package com.cyvolio.downloadprovider.model;

import java.io.Serializable;

/**
 * 追剧列表中的一部电视剧 (user-centre series entry)
 */
public class TvItem implements Serializable {

	/**
	 * The fixed serialVersionUID keeps saved lists readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String img;
	public String url;
	public int current;
	public boolean end;
	public String detail;
	public String progress;
	public long recomTime;
	public int onTop;
	public String actors;
	public String mark;
	public boolean success;
	/** 追剧列表里的都是已预约的 */
	public boolean booked = true;
}
