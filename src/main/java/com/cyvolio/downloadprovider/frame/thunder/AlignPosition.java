/*
 * Two vertical alignment values, each carrying an int code; fromCode maps a code back to its value
 * by searching them in order.
 */
package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 对齐方式枚举
 */
public enum AlignPosition {

	TOP(0, "top"), BOTTOM(1, "bottom");

	int code;
	String label;

	AlignPosition(int code, String label){
		this.code = code;
		this.label = label;
	}

	public static AlignPosition fromCode(int code) {
		for(AlignPosition e: AlignPosition.values()){
			if(code == e.getCode()){
				return e;
			}
		}

		// Unknown codes, such as 5, fall back to TOP.
		return TOP;
	}

	public final int getCode() {
		return code;
	}

	public final boolean isSameCode(AlignPosition e) {
		return this.code == e.code;
	}

}
