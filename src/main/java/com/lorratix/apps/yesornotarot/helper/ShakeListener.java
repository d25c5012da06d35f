/*
 * Registers on the default accelerometer at game rate as soon as it is built. Each reading becomes
 * a g-force: the length of the acceleration vector divided by standard gravity. The registered
 * OnShakeListener is called whenever that value exceeds ShakeThreshold. pause unregisters the
 * listener, and nothing here registers it again.
 */
package com.lorratix.apps.yesornotarot.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake: a jolt past ShakeThreshold times gravity.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    static final float ShakeThreshold = 2.0f;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;

    /**
     * Starts listening at once; throws when the device has no accelerometer.
     */
    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            throw new UnsupportedOperationException("No accelerometer");
        }
        // Readings that arrive before setOnShakeListener is called are dropped by the null check
        // in onSensorChanged.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void pause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Example: (25, 9.8, 12) has length about 29.4, which is about 3.0g and fires onShake; a
        // phone at rest, (0, 9.8, 0), gives about 1.0g and does not.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // Every reading over the threshold calls onShake again; nothing here limits how often that
        // happens.
        if (gForce > ShakeThreshold && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
