/*
 * Connects native signal catching to Java. The static block loads the xldpsignal library, start
 * creates the ThunderCrash folder and passes it to the native prepare, and the native side calls
 * jniCallBack when a signal arrives. onCrash then sends a crash statistic, built from app resource
 * strings and the download service's crash info, and exits the application.
 */
package com.cyvolio.downloadprovider.platform.crash;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;

import java.io.File;

/**
 * 捕获系统信号，发生时上报崩溃信息并退出程序。
 */
public class SignalHandler {

	private static final String TAG = "SignalHandler";
    private static final String CRASH_REPORTER_EXTENSION = ".log";

	static {
		System.loadLibrary("xldpsignal");
	}
	
	// 由原生层在收到信号时回调
	private static void jniCallBack(String signal) {
		onCrash(signal);
	}
	
	// 原生测试方法
	public static native int test();
	
    private static native int prepare(String path);
    
    /**
     * The statistic is sent only when both the service and the application exist; exit runs either
     * way, and the method always returns true.
     */
    private static boolean onCrash(String signal) {
    	BrothersApplication application = BrothersApplication.getInstance();
    	
    	DownloadService service = DownloadService.getInstance();
		if (service != null && application != null) {
			StatReporter3.reportCrashRom(application.getString(R.string.pid),
					DeviceInfo.getDeviceId(),
					application.getString(R.string.version),
					application.getString(R.string.product_id),
					"NativeJniCrash", service.buildCrashInfo(signal),signal);
		}
		BrothersApplication.getInstance().exit();
    	return true;
    }
    
    /**
     * Must run before a signal can be reported, because prepare receives the folder path, which
     * has no trailing slash here.
     */
    public void start() {
        BrothersApplication.getInstance();
        String path = FileConfig.getBasePath() + "ThunderCrash";
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		prepare(path);
    }
    
    // 无需处理
    public void stop() {
    	
    }
}
