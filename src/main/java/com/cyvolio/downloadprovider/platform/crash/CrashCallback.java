/*
 * Lets a caller receive the written crash log path and the uncaught throwable.
 */
package com.cyvolio.downloadprovider.platform.crash;

public interface CrashCallback {
	 public boolean onReport(String reportPath, Throwable ex); 
}
