package com.cyvolio.downloadprovider.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtil
{

	static final byte[] HEX_DIGITS =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String getHost(String url)
	{
		int start = 0;
		int index = url.indexOf("://");

		if (index <= 0)
		{
			start = 1;
		} else
		{
			start = index + 3;
		}

		index = url.indexOf("/", start);
		if (index > 0)
		{
			return url.substring(0, index);
		}
		return url;
	}
	
	public static String removeSuffix(String str, String suffix) {
		if (!str.endsWith(suffix)){
			// Returns null, not the input, when the suffix is missing; ("a.apk", ".apk") gives
			// "a".
			return null;
		}
		return str.substring(0, str.length() - suffix.length());
	}
	
	/**
	 * 从url中获取fileName, 用了{@link URLUtil#guessFileName(String, String, String)}
	 */
	public static String getFileNameFromUrl(String url) {
		String result = null;
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")) {
				result = URLUtil.guessFileName(url, null, null);
			} else if (url.startsWith("thunder://")) {
				
				String decodedUrl = ThunderCodec.decode(url.substring("thunder://".length()));
				result = URLUtil.guessFileName(decodedUrl, null, null);
			}
		}
		return result;
	}
    
    public static String substringBefore(final String str, final String separator) {
        final int pos = str.indexOf(separator);
        // A separator at index 0, or no separator, returns the whole string. ("a?b", "?") gives
        // "a", but ("?b", "?") gives "?b".
        return pos > 0 ? str.substring(0, pos) : str;
    }
    
    public static boolean isEmptyString(String str)
    {
    	return str == null || str.equals("");
    }
    
    public static boolean isBlank(String str) {
    	if (str != null) {
    		// The whole string must be one or more whitespace characters, so "" is not blank and
    		// null also returns false.
    		Pattern pattern = Pattern.compile("(\\s|\\t|\\n)+");
    		Matcher matcher = pattern.matcher(str);
    		return matcher.matches();
    	}
    	return false;
    }
}
