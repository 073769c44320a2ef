/*
 * Keeps one MQTT client connected to the push broker and subscribed to per-user, per-version and
 * per-platform topics. The constructor builds the connect options from the device's peer id. It
 * then starts a server-address query whose ServerConfigListener later overwrites serverUri and
 * keepAliveInterval and calls reconnectIfOnline. Connecting always runs on a new "push-connect"
 * thread that calls the synchronized connect, so callers never block on the network. Every
 * handleIntent call arms a 15-minute alarm that sends "com.cyvolio.reconnect" back through
 * PushMsgService. PushMqttCallback clears mqttClient when the connection is lost, so the next
 * connectIfDisconnected builds a fresh client.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.util.CidGenerator;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class PushConnection {
    // the broker dialled until the push front names one; the "push.broker" setting can point it elsewhere
    static String serverUri = System.getProperty("push.broker", "tcp://10.10.39.3:1883");
    Context context;
    MqttClient mqttClient;
    MqttConnectOptions connectOptions;
    
    /**
     * Keep-alive in seconds for the connect options. ServerConfigListener replaces it only with
     * values above 60, and because it is static a new PushConnection reuses the last value.
     */
    static int keepAliveInterval = 300;
    private static long lastConnectTime = 0L;
    /**
     * These are static, so each new PushConnection overwrites them. A userId of "0" is what
     * connect treats as "no user yet".
     */
    private static String clientId = "";
    private static String appVersion;
    private static String platform;
    private static String userId;
    
    /**
     * The callback holds this instance, so connectionLost clears and restarts this connection's
     * client.
     */
    private MqttCallback callback = new PushMqttCallback(this);

    protected PushConnection(final Context context)
    {
        this.context = context;
    	// The peer id serves both as the MQTT client id and as input to the password below.
    	clientId = DeviceInfo.getPeerId();
    	connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        connectOptions.setUserName("sample_mobile");
        // The password is derived by CidGenerator from a fixed prefix joined with clientId, so it
        // differs per device.
        connectOptions.setPassword(CidGenerator.generatePassword((new StringBuilder("YOUR_PASSWORD_SALT")).append(clientId).toString()).toCharArray());
        // Paho takes this timeout in seconds, so a connect attempt waits at most 15 seconds.
        connectOptions.setConnectionTimeout(15);
        // This uses the interval current at construction. ServerConfigListener later updates
        // connectOptions directly when the push front sends a larger value.
        connectOptions.setKeepAliveInterval(keepAliveInterval);
        
        appVersion = String.valueOf(DeviceInfo.getVersionCode());
        platform = "android";
        userId = "0";
        
        PushQueryParams pushQueryParams = new PushQueryParams();
        pushQueryParams.productId = DeviceInfo.getProductId();
        pushQueryParams.deviceName = DeviceInfo.getDeviceName();
        pushQueryParams.version = (new StringBuilder()).append(DeviceInfo.getVersionCode()).toString();
        pushQueryParams.deviceType = "sample_mobile";
        pushQueryParams.peerId = DeviceInfo.getPeerId();
        pushQueryParams.imei = DeviceInfo.getImei();
        // The reply reaches ServerConfigListener, which acts only on rtn 0 and then reconnects
        // with the returned address.
        new PushServerQuery(pushQueryParams, new ServerConfigListener(this));
    }
    
    /**
     * Disconnects only a connected client, but always closes it and sets the field to null, even
     * after an MqttException. Callers can therefore test mqttClient == null to know that a new
     * client is needed.
     */
    private void closeClient(){
    	if(mqttClient != null){
    		try {
    			if(mqttClient.isConnected())
    				mqttClient.disconnect();
				mqttClient.close();
			} catch (MqttException e) {
				(new StringBuilder("colse mqtt exception ")).append(e.getMessage());
			}
    		mqttClient = null;
    	}
    }
    
    /**
     * Checks connectivity first, so no connect thread is started while offline.
     */
    final synchronized void reconnectIfOnline()
    {
        if(NetworkUtil.isNetworkConnected(context))
            connectIfDisconnected();
    }

    /**
     * Builds the same intent as the alarm in handleIntent (same class, same action, request code
     * 0), so the PendingIntent matches and cancel removes that alarm.
     */
    private synchronized void cancelReconnect() {
        Intent intent = new Intent();
        intent.setClass(context, PushMsgService.class);
        intent.setAction("com.cyvolio.reconnect");
        PendingIntent pendingintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingintent);
        closeClient();
    }

    /**
     * Runs on the worker thread. Because it holds the object lock during the blocking connect,
     * other synchronized calls wait for up to the 15 second timeout.
     */
    private synchronized void connect()
    {
        if (mqttClient == null) 
        {
            try {
                // With in-memory persistence and a clean session, no subscriptions or pending
                // messages carry over between sessions.
                mqttClient = new MqttClient(serverUri, clientId, new MemoryPersistence());
                mqttClient.setCallback(callback);
            } catch (Exception e) {
            }
        }
        // the client could not be created, e.g. for an invalid server address
        if (mqttClient == null)
            return;
        try {
            mqttClient.connect(connectOptions);
            // While userId is still "0", the id saved through PushManager.setUserId is read.
            // getUserId itself falls back to "0" when nothing is stored.
            if(userId.equals("0"))
            {
                PushManager.getInstance();
                String uid = PushManager.getUserId();
                userId = uid;
            }
            // A real user subscribes at QoS 1 to a topic such as "userid:42" for user 42. With "0"
            // the user topic is skipped.
            if(!userId.equals("0"))
                mqttClient.subscribe((new StringBuilder("userid:")).append(userId).toString(), 1);
            (new StringBuilder("connect mqtt userId ")).append(userId);
            // Version and platform topics are always subscribed, for example "platform:android".
            mqttClient.subscribe((new StringBuilder("version:")).append(appVersion).toString(), 1);
            mqttClient.subscribe((new StringBuilder("platform:")).append(platform).toString(), 1);
        } catch (MqttException e) {
            // Any failure during connect or subscribe discards the client, so the next alarm or
            // connectivity trigger starts from scratch.
            closeClient();
            (new StringBuilder("MqttException: ")).append(e.getReasonCode()).append("  ").append(e.getCause()).append("  ").append(e.getMessage()).toString();
        }
    }

    /**
     * A client that exists but is not connected is discarded. If no client remains, a connect
     * thread starts. A connected client is left untouched.
     */
    final synchronized void connectIfDisconnected()
    {
        if(mqttClient != null && !mqttClient.isConnected())
            closeClient();
        if(mqttClient == null)
        	new Thread(this::connect, "push-connect").start();
    }

    /**
     * Restarts the connection even when it is connected, so a changed userId gets its own topic
     * subscribed.
     */
    private synchronized void reconnectClient()
    {
        if(mqttClient != null)
            closeClient();
        new Thread(this::connect, "push-connect").start();
    }

    protected final int handleIntent(Intent intent)
    {
        if(intent != null)
        {
            String action = intent.getAction();
            // This is the periodic action sent by the alarm below.
            if("com.cyvolio.reconnect".equals(action))
                connectIfDisconnected();
            else
            if("com.cyvolio.force.reconnect".equals(action))
            {
                String newUserId = intent.getStringExtra("user_id");
                // Reconnects only for a non-empty id that differs from the current one, so
                // repeating the same id does nothing.
                if(!TextUtils.isEmpty(newUserId) && !newUserId.equals(userId))
                {
                    userId = newUserId;
                    reconnectClient();
                }
            }
        }
        // The alarm is re-armed on every start command, including a null intent after a sticky
        // restart. 0 is AlarmManager.RTC_WAKEUP and 900000 ms is 15 minutes. The matching
        // PendingIntent replaces any earlier alarm.
        long time = System.currentTimeMillis();
        Intent intent1 = new Intent();
        intent1.setClass(context, PushMsgService.class);
        intent1.setAction("com.cyvolio.reconnect");
        PendingIntent pendingintent = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(0, 900000L + time, pendingintent);
        // 1 is Service.START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    /**
     * Cancels the pending reconnect alarm and then closes the client.
     */
    protected final void stopConnection()
    {
        cancelReconnect();
    }
}
