/*
 * Parses numbers with a zero fallback and turns byte counts into short readable strings ending in
 * B, KB, MB, GB or TB. formatSize and formatSizeShort move to a unit at 1000 of the smaller one,
 * then divide by 1024 and truncate. formatSizeWithPrecision picks the unit by repeated division by
 * 1024 and rounds half up.
 */
package com.cyvolio.downloadprovider.util;

import java.math.BigDecimal;

public final class FileSizeUtil {
	/** 
	 * parse long, string to long , 提供默认值 
	 */ 
	public static long parseLong(String str) { 
		// Any failure, including null, non-digits or a value beyond long range, yields 0, which
		// callers cannot tell apart from a real "0".
		long temp = 0; 
		try { 
			temp = Long.valueOf(str); 
		} catch( Exception e) { 
			new StringBuilder("get invalid params, string = ").append(str);
		} 
		return temp; 
	} 
	
	/**
	 * Thresholds use 1000 while divisors use 1024. So 1000 bytes counts as KB and prints as
	 * "0.9KB", because 1000/1024 = 0.976 is truncated to one decimal.
	 */
	public static String formatSize(long size) {
    	// 1048576 = 1024 * 1024 ; 1073741824 = 1024 * 1024 * 1024
    	if ( (size / 1024.0 /1024.0 /1000.0) >= 1 ) {
    		
    		double filesize = size / 1024.0 /1024.0 /1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(2, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		return Double.toString(result) + "GB" ;
    	} else if ( (size / 1024.0 /1000.0) >= 1 ) {
    		double filesize = size / 1024.0 /1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		return Double.toString(result) + "MB" ;
    	} else if ( (size / 1000.0) >= 1 ) {
    		double filesize = size / 1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		return Double.toString(result) + "KB" ;
    	} else {
    		return size + "B";
    	}
    }
	
	public static String formatSizeWithPrecision(long size, int precision) {
		
		int unitIndex = 0 ;// calc loop Time
		long div = 1024 ;
		long calcValue = size ;
		
		double originVal = size ;
		
		// Counts how many times the size divides by 1024 with a nonzero quotient, stopping at 4
		// (TB). 1536 gives index 1 (KB); 1023, 0 and negative sizes stay at 0 (B).
		while ( (calcValue / div ) > 0 ) {
			calcValue = (calcValue / div ) ;
			unitIndex ++ ;
			if ( unitIndex == 4 )
				break ;
		}
		
		String simplifySymbol = "B" ;
		long use_div = 1 ;
		
		switch (unitIndex) {
		case 0:
			simplifySymbol = "B" ;
			use_div = 1 ;
			break ;
		case 1 :
			simplifySymbol = "KB" ;
			use_div = 1024 ;
			break ;
		case 2:
			simplifySymbol = "MB" ;
			use_div = 1024 * 1024 ;
			break ;
		case 3 :
			simplifySymbol = "GB" ;
			use_div = 1024 * 1024 * 1024 ;
			break ;
		default:
			 simplifySymbol = "TB" ;
			 // The long literal keeps 1024^4 out of int arithmetic, where it would overflow;
			 // 1024^3 still fits in an int.
			 use_div = 1024L * 1024 * 1024 * 1024 ;
			 break ;
		}
		
		// The value is rounded half up at the requested scale before formatting, so 1536 at
		// precision 0 gives 1.5, then 2, then "2KB".
		BigDecimal num = new BigDecimal(originVal) ;
		
		// BigDecimal.ROUND_HALF_UP is four
		originVal = num.divide(new BigDecimal(use_div),precision, BigDecimal.ROUND_HALF_UP).doubleValue() ;
		
		String calcResult = null ;
		
		// With precision 0 the rounded value is whole, so cutting at the decimal point turns "2.0"
		// into "2".
		if ( precision == 0 ) {
			int p = Double.toString(originVal).indexOf('.') ;
			calcResult = (-1 == p ? (Double.toString(originVal) + simplifySymbol)  : (Double.toString(originVal).substring(0,p) + simplifySymbol)) ;
		} else {
			calcResult = Double.toString(originVal) ;
			
			// symbol is B: drop the decimals
			if ( simplifySymbol.equals("B") ) {
				int p = Double.toString(originVal).indexOf('.') ;
				calcResult = Double.toString(originVal).substring(0, p) ;
			}
			
			// symbol is KB: keep one decimal
			if ( simplifySymbol.equals("KB") ) {
				int p = Double.toString(originVal).indexOf('.') ;
				if ( p != -1 ) {
					// Keeps exactly one decimal whatever the precision. 1600 bytes at precision 2
					// rounds to 1.56 but prints as "1.5KB".
					calcResult = Double.toString(originVal).substring(0, p+2) ;
				} else{
					calcResult = Double.toString(originVal) + ".0" ;
				}
			}
			
			calcResult = calcResult + simplifySymbol ;
		}
		
		return calcResult ;
		
	}
	
	/**
	 * 获取文件尺寸大小,字符串长度小于7的时候 直接返回文件尺寸的字符串表示,大于等于7的时候,对字符串进行截断
	 * @param size 文件的长度 byte
	 * @param isCut 是否需要进行截断 true表示截断,false 表示不截断
	 */
    public static String formatSizeShort(long size, boolean isCut) {
        boolean needCut = false;
        String fileSize = "";
        if ( (size / 1024.0 /1024.0 /1000.0) >= 1 ) {
    		
    		double filesize = size / 1024.0 /1024.0 /1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(2, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		fileSize = Double.toString(result) + "GB" ;
    		needCut = true;
    	} else if ( (size / 1024.0 /1000.0) >= 1 ) {
    		double filesize = size / 1024.0 /1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		fileSize = Double.toString(result) + "MB" ;
    		needCut = true;
    	} else if ( (size / 1000.0) >= 1 ) {
    		double filesize = size / 1024.0 ;
    		BigDecimal num = new BigDecimal(filesize) ;
    		
    		double result = num.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() ;
    		
    		fileSize = Double.toString(result) + "KB" ;
    		needCut = true;
    	} else {
    		fileSize = size + "B";
    		needCut = false;
    	}
        
        // Only KB, MB and GB strings are cut, and only when isCut is set and the text has 7 or
        // more chars. The cut keeps the first four characters, minus a trailing dot, plus the
        // two-letter unit. "123.4MB" becomes "123MB" and "12.34GB" becomes "12.3GB".
        if (needCut && isCut) {
            int charLength = fileSize.length();
            if (charLength >= 7) {
                String front = fileSize.substring(0, 4);
                if (front.endsWith(".")) {
                    front = front.substring(0, 3);
                }
                String back = fileSize.substring(charLength - 2, charLength);
                fileSize = front + back;
            }
        }
        return fileSize;
    }
	
    public static int parseInt(String str) { 
		// Like parseLong, returns 0 on null, bad text or values outside int range such as
		// "3000000000".
		int temp = 0; 
		try { 
			temp = Integer.valueOf(str); 
		} catch( Exception e) { 
			new StringBuilder("get invalid params, string = ").append(str);
		} 
		return temp; 
	} 
    
    public static String[] splitSpeed(long speed){
		String[] arr = new String[2];
		// The unit is taken as the last character, which is "B" for every suffix. 1536 formats to
		// "2KB" and splits into "2K" and "B/s", while 512 gives "512" and "B/s".
		String netspeed = FileSizeUtil.formatSizeWithPrecision(speed, 0);
		String unitstr = netspeed.substring(netspeed.length() - 1);
		arr[0] = netspeed.substring(0, netspeed.lastIndexOf(unitstr));
		if(unitstr.equals("B")){
			arr[1] = unitstr+"/s";
		}else{
			arr[1] = unitstr+"B/s";
		}
		return arr;
	}

}
