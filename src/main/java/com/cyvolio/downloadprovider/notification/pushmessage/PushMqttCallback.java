/*
 * Receives events from the Paho client owned by PushConnection. A lost connection clears the
 * shared client field and, when the network is up, starts a new connection. Each arriving message
 * is parsed, reported to StatReporter3 by its target, and shown as a notification, either at once
 * or after its icon has loaded.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

final class PushMqttCallback
    implements MqttCallback
{

    final PushConnection connection;

    PushMqttCallback(PushConnection pushConnection)
    {
        connection = pushConnection;
    }

    public final void connectionLost(Throwable throwable)
    {
        (new StringBuilder("mqtt connectionLost")).append(throwable);
        throwable.getMessage();
        // Clearing the field first means connectIfDisconnected skips closing the lost client and
        // goes straight to starting a new connect thread.
        connection.mqttClient = null;
        if(NetworkUtil.isNetworkConnected(connection.context))
            connection.connectIfDisconnected();
    }

    public final void deliveryComplete(IMqttDeliveryToken imqttdeliverytoken)
    {
    }

    public final void messageArrived(String topic, MqttMessage mqttmessage)
    {
        // The payload bytes are decoded with the platform default charset.
        String message = new String(mqttmessage.getPayload());
        Context context = connection.context;
        PushMessage pushMessage = PushMessageParser.parse(message);
        if(pushMessage != null)
        {
            StatReporter3.reportTarget(pushMessage.target);
            // Messages without an icon URL are shown at once with the default logo. Otherwise
            // PushImageListener posts the notification when loading ends, whatever the outcome.
            if(TextUtils.isEmpty(pushMessage.icon))
                PushNotifier.showNotification(context, pushMessage, null);
            else
            {
                ImageLoader imageLoader = ImageLoader.getInstance();

                com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
                builder.considerExifParams(true);
                builder.cacheInMemory(true);
                builder.cacheOnDisc(true);
                DisplayImageOptions displayImageOptions = builder.build();
                imageLoader.loadImage(pushMessage.icon,displayImageOptions, new PushImageListener(context, pushMessage));
            }
        }
    }
}
