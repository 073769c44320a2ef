package com.cyvolio.downloadprovider.notification.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.net.ServerSocket;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.MainTabActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void publishedMessageBecomesANotificationThatOpensItsScreen() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Properties props = new Properties();
		props.setProperty("host", "127.0.0.1");
		props.setProperty("port", String.valueOf(port));
		props.setProperty("allow_anonymous", "true");
		props.setProperty("persistence_enabled", "false");
		Server broker = new Server();
		broker.startServer(new MemoryConfig(props));
		System.setProperty("stub.mqtt.port", String.valueOf(port));
		try {
			AppRunner.launch();
			Context app = RuntimeEnvironment.getApplication();
			// the main screen starts the push service beside the download service
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			while (!PushMsgService.class.getName().equals(start.getComponent().getClassName())) {
				start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			}
			Robolectric.buildService(PushMsgService.class, start).create().startCommand(0, 1);

			MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "tester", new MemoryPersistence());
			publisher.connect();
			// retained, so the app gets it whenever its subscription lands
			publisher.publish("platform:android",
					"{\"target\":\"ThunderPage\",\"tab\":\"1\",\"title\":\"新片上线\",\"desc\":\"快来看看\"}".getBytes("UTF-8"), 1, true);
			publisher.disconnect();

			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (int i = 0; i < 500 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			Notification n = shadowOf(nm).getNotification(27859);
			assertEquals("新片上线", n.tickerText.toString());
			n.contentIntent.send();
			ShadowLooper.idleMainLooper();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("thunder", opened.getStringExtra("tab_tag"));
			assertEquals(1, opened.getExtras().getInt("resource_fragment_type"));
		} finally {
			System.clearProperty("stub.mqtt.port");
			broker.stopServer();
		}
	}
}
