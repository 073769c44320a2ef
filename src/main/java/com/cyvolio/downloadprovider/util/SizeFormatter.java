/*
 * Forwards both size forms to FileSizeUtil unchanged. The overload is picked by the type of the
 * second argument: an int precision or a boolean cut flag.
 */
package com.cyvolio.downloadprovider.util;

/** Sizes as text: the forms of {@link FileSizeUtil}. */
public class SizeFormatter {

	/** The size with the given number of decimals. */
	public static String format(long size, int precision) {
		return FileSizeUtil.formatSizeWithPrecision(size, precision);
	}

	/** The short form of the size, cut to fit when isCut is set. */
	public static String format(long size, boolean isCut) {
		return FileSizeUtil.formatSizeShort(size, isCut);
	}
}
