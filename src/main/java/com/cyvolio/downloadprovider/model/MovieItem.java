/*
 * Movie list entry stored by Java serialization in ThunderModel's file; ThunderModel matches
 * entries by id.
 */
package com.cyvolio.downloadprovider.model;

import java.io.Serializable;

/**
 * 个人片单中的一部电影 (user-centre movie list entry)
 */
public class MovieItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String img;
	public String detail;
	public String down;
	public int isUpdating;
}
