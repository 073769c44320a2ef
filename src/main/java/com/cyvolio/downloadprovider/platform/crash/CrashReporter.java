/*
 * Installs itself as the process-wide default uncaught-exception handler and, when a throwable
 * reaches it, records a crash log before the process ends. init stores the context and callback
 * and keeps the previous default handler. uncaughtException then shows a toast on a side thread,
 * fills the shared properties with package version and Build fields, and has saveCrashReport write
 * them together with the stack trace. After that it calls the callback, dumps the heap for
 * out-of-memory failures, clears notifications and stops the services. Finally it either passes
 * the throwable to the previous handler or kills the process itself.
 */
package com.cyvolio.downloadprovider.platform.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.TimeStamps;
import com.cyvolio.downloadprovider.notification.NotificationHelper;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.tmp.TMPService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 异常报告器，实现对程序错误的收集，保存现场日志。
 */

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Single shared reporter, created lazily by getInstance.
	 */
	private static CrashReporter instance;
	/**
	 * The default handler that was in place before init; after the report is written the throwable
	 * is forwarded to it, so that handler still decides how the process ends.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set by init and read both here and by CrashToastThread, so init must run before any crash is
     * handled.
     */
    Context context;
    /**
     * Key/value pairs gathered in uncaughtException and written at the top of each log by
     * saveCrashReport; nothing clears them, so entries from an earlier fill are kept.
     */
    private Properties properties = new Properties();
    /**
     * Path of the most recently written log, or null when writing failed.
     */
    private String reportPath;
    private CrashCallback callback;

    private CrashReporter() {
		
    }
    
    /**
     * Creates the reporter on the first call; every later call returns that same object.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter(); 
        } 
        return instance;
    }

    /**
     * Builds the stack text of ex, then of each throwable in its cause chain, and writes it after
     * the properties into crash-<timestamp>.log under the ThunderCrash folder of the base path.
     * Returns the full file path, or null if any step throws, and in that case no callback is
     * made.
     */
    private String saveCrashReport(Throwable ex) { // 将错误信息保存到指定文件
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String stacktrace = result.toString();
        String stacktrace_str = "\nstack:\n" + stacktrace;
        printWriter.close();

        try {
            long timestamp = System.currentTimeMillis();
            Context context = this.context;
            String filename = "crash-" + TimeStamps.getTimeStamp()
                    + ".log";

            String path = FileConfig.getBasePath() + "ThunderCrash/";
            File file = new File(path);
			// Creates the folder and any missing parents; if the path exists as a plain file,
			// mkdirs fails, opening the log below throws, and the method returns null.
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
            String reportFilePath = path + filename;
            FileOutputStream trace = new FileOutputStream(new File(reportFilePath));
            // store writes a comment line, a date line and one line per property, and the stack
            // text is then appended to the same stream after a stack: header.
            properties.store(trace, "");
            trace.write(stacktrace_str.getBytes());
            trace.flush();
            trace.close();
            
            return reportFilePath;
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Returns true if ex or any throwable in its cause chain has exactly the class name of
     * OutOfMemoryError. Subclasses do not match, because names are compared rather than types.
     * Example: a RuntimeException caused by an OutOfMemoryError gives true on the second step.
     */
    private static boolean isOutOfMemory(Throwable exception) { 
    	Throwable current = exception;
    	String strClass = OutOfMemoryError.class.getName();
    	while (current != null) {
    		if (strClass.equals(current.getClass().getName())) {
    			return true;
    		}
    		current = current.getCause();
    	}
    	return false;
    }
    
    /**
     * Makes this object the default handler for every thread and keeps the earlier default, so
     * uncaughtException can forward to it.
     */
    public void init(Context context, CrashCallback callback) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.callback = callback;
    }

    /**
     * Runs on the thread that threw. A non-null ex is reported and cleaned up and handled is set;
     * a null ex skips all of that and goes straight to the delayed kill.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        if (ex != null) {
            final String errMsg = ex.getLocalizedMessage();
            // The toast is shown from a separate thread that prepares its own looper, so it does
            // not depend on the crashing thread.
            new CrashToastThread(this, errMsg).start();
            Context ctx = context;
            try {
                // If the package lookup fails, the version entries stay unset but the report still
                // goes on.
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    properties.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                    properties.put("versionCode","" + pi.versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Copies the value of each declared Build field as a string through reflection;
            // get(null) reads static fields, and any field that cannot be read is skipped.
            Field[] fields = Build.class.getDeclaredFields(); // 获得字段
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    properties.put(field.getName(), "" + field.get(null));
                } catch (Exception e) {
                }
            }
            // Runs after the properties are filled, so the log contains them.
            reportPath = saveCrashReport(ex);
            
            Context context = this.context;
            // The callback gets the absolute path, and only when the log was written.
            if (reportPath != null) {
                File file = new File(reportPath);
                if (callback != null) {
                    callback.onReport(file.getAbsolutePath(), ex);
                }
            }
    		// On memory exhaustion a heap dump is also written next to the log as
    		// crash-<timestamp>.hprof; a failed or unsupported dump is ignored.
    		if (isOutOfMemory(ex)) {
                try {
                	Context dumpContext = this.context;
                	String path = FileConfig.getBasePath() + "ThunderCrash/";
                	String filename = "crash-" + TimeStamps.getTimeStamp()
                            + ".hprof";
                	Debug.dumpHprofData(path + filename);
				} catch (IOException e) {
				} catch (UnsupportedOperationException e) {
				}
    		}
    		// Clears the notifications and, when a download service instance exists, shuts it and
    		// TMPService down before the process ends.
    		NotificationHelper notificationHelper = NotificationHelper
					.getInstance(BrothersApplication.getInstance());
    		if (notificationHelper != null) {
    			notificationHelper.clearAll();
    		}
    		if (DownloadService.getInstance() != null) {
    			DownloadService.shutdown();
    			TMPService.shutdown();
    		}

    		handled = true;
        }
        // When there was a previous handler, it receives the throwable. Otherwise, and always for
        // a null ex, this thread waits 3000 ms, kills its own process and then calls
        // System.exit(10).
        if (handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
            	Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }	
}
