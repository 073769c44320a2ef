/*
 * Runs a started Android service that initialises stat reporting, records whether the stock
 * browser package is installed, schedules a delayed timer message and passes every start command
 * to a PushConnection, which it stops on destroy before restarting itself when always-run is on.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.notification.pushmessage.config.AlwaysRunConfig;

public class PushMsgService extends Service {
	private PushConnection mConnection;
	
	boolean browserInstalled;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		StatReporter3.initStats(this.getApplication());
		try
        {
            // A missing package throws NameNotFoundException, so the catch below usually sets the
            // false flag.
            ApplicationInfo appInfo = this.getApplication().getPackageManager().getApplicationInfo("com.android.browser", PackageManager.GET_META_DATA);
            if(appInfo == null)
                browserInstalled = false;
            else
                browserInstalled = true;
        } catch (PackageManager.NameNotFoundException e)
        {
        	browserInstalled = false;
            e.printStackTrace();
        }
        Handler handler  = new PushTimerHandler(this);
        // PushTimerHandler receives message 1000 three seconds after creation.
        handler.sendMessageDelayed(handler.obtainMessage(1000), 3000L);
		// Android calls onCreate before onStartCommand, so mConnection is set before handleIntent
		// runs.
		mConnection = new PushConnection(this.getApplicationContext());
		StatReporter3.reportContext(this.getApplicationContext());
	}

	@Override
	public void onDestroy() {
		StatReporter3.reportContextPause(this.getApplicationContext());
		mConnection.stopConnection();
		// Comes back only while the always-run setting is on; stopIfNotAlwaysRun leaves it stopped.
		if (!AlwaysRunConfig.getAlwaysRun(this))
			return;
		Intent intent = new Intent(this, PushMsgService.class);
		startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The value handleIntent returns is the restart mode Android applies to this service.
		return mConnection.handleIntent(intent);
	}

}
