/*
 * Turns accelerometer readings into shake events. It samples at most once per 100 ms, scores how
 * fast the reading changed since the last sample, and calls the listener after two fast samples in
 * a row. start registers and stop unregisters; setListener and removeListener only swap the
 * callback and leave the registration as it is.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
    SensorManager sensorManager;
    ShakeListener listener;

    long lastUpdateTime;
    /**
     * These start at zero, as does lastUpdateTime, so the first sample's elapsed time is huge and
     * it scores near zero.
     */
    float lastX, lastY, lastZ;
    public int threshold = 1000;
    public int shakeCount = 0;
    public final int requiredCount = 2;

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
    }

    public final void removeListener() {
        this.listener = null;
    }

    public final void setListener(ShakeListener shakeListener) {
        this.listener = shakeListener;
    }

    public final void start() {
        try {
            if (this.sensorManager == null) {
                throw new UnsupportedOperationException();
            }
            Sensor accelerometerSensor = this.sensorManager.getDefaultSensor(1);
            if (accelerometerSensor == null) {
                throw new UnsupportedOperationException();
            }
            if (!this.sensorManager.registerListener(this, accelerometerSensor, 1)) {
                throw new UnsupportedOperationException();
            }
        } catch (Exception e) {
            // Any failure leaves sensorManager null, so stop does nothing and a later start fails
            // at once.
            this.sensorManager = null;
        }
    }

    public final void stop() {
        try {
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastUpdateTime;
        if (elapsed >= 100) {
            this.lastUpdateTime = now;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - this.lastX;
            float deltaY = y - this.lastY;
            float deltaZ = z - this.lastZ;
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            // The score is the size of the change over the elapsed ms, times 10000. With the
            // default threshold of 1000 and a 100 ms gap, a change of 12 scores 1200 and counts,
            // while 8 scores 800 and resets the count.
            if ((Math.sqrt((double) (((deltaX * deltaX) + (deltaY * deltaY)) + (deltaZ * deltaZ))) / ((double) elapsed)) * 10000.0d > ((double) this.threshold)) {
                this.shakeCount += 1;
                if (this.shakeCount >= 2) {
                    // The count restarts on a shake even when no listener is set.
                    this.shakeCount = 0;
                    if (this.listener != null) {
                        this.listener.onShake();
                        return;
                    }
                    return;
                }
                return;
            }
            this.shakeCount = 0;
        }
    }
}
