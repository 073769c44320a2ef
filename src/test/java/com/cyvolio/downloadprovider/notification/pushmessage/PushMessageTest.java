/*
 * Checks the push path end to end. The main screen asks for PushMsgService, and the test builds
 * and starts it from that intent. The test then publishes a retained JSON message to the stub
 * server's MQTT broker and waits for the resulting notification. Sending the notification's
 * content intent must open the main tab activity on the tab tag and fragment type that the
 * message's target and tab fields lead to.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
		AppRunner.launch();
		Context app = RuntimeEnvironment.getApplication();
		// the main screen starts the push service beside the download service
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Each getNextStartedService call takes one intent off the queue, so intents for other
		// services, such as the download service, are skipped until the push service's intent
		// comes up.
		while (!PushMsgService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(PushMsgService.class, start).create().startCommand(0, 1);

		// the broker that the stub server runs and its push front names
		MqttClient publisher = new MqttClient(AppRunner.server().brokerUri(), "tester", new MemoryPersistence());
		publisher.connect();
		// retained, so the app gets it whenever its subscription lands
		publisher.publish("platform:android",
				"{\"target\":\"ThunderPage\",\"tab\":\"1\",\"title\":\"新片上线\",\"desc\":\"快来看看\"}".getBytes("UTF-8"), 1, true);
		publisher.disconnect();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits at most 500 rounds of 10 ms, about five seconds. It idles the main looper each
		// round so work posted to it can run, and stops as soon as any notification exists.
		for (int i = 0; i < 500 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Notification n = shadowOf(nm).getNotification(27859);
		assertEquals("新片上线", n.tickerText.toString());
		// Sending the pending intent starts its activity. Idling the main looper lets that start
		// be recorded before the queue is read.
		n.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("thunder", opened.getStringExtra("tab_tag"));
		assertEquals(1, opened.getExtras().getInt("resource_fragment_type"));
	}
}
