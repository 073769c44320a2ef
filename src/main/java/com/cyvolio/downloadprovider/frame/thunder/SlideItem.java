/*
 * Holds one carousel entry: an alignment, an arbitrary data object, a title, a display time range,
 * type, flags, layer order and size.
 */
package com.cyvolio.downloadprovider.frame.thunder;

public final class SlideItem {

	//对齐对象
	public AlignPosition position;

	//显示内容
	public Object data;

	//标题
	public String title;

	//显示起始时间
	public long startTime;

	//显示结束时间
	public long endTime;

	//显示项类型
	public int type;

	//标记
	public int flags;

	//显示层级
	public int order;

	//显示尺寸
	public int size;

	/**
	 * Leaves every field at its default, for callers that fill the fields directly.
	 */
	public SlideItem() {
	}

	public SlideItem(int type, long startTime, int order, int size,
			String title, long endTime, AlignPosition align, Object data) {
		// The eight-argument form delegates with flags set to 0.
		this(type, startTime, order, size, 0, title, endTime, align, data);
	}

	public SlideItem(int type, long startTime, int order, int size, int flags,
			String title, long endTime, AlignPosition align, Object data) {
		this.type = type;
		this.startTime = startTime;
		this.order = order;
		this.size = size;
		this.data = data;
		this.flags = flags;
		this.title = title;
		this.endTime = endTime;
		this.position = align;
	}

}
