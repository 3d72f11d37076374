/*
 * Listens to the accelerometer between start and stop. Each reading's squared magnitude is
 * compared with four times gravity squared, and onShake runs for each reading above it. A device
 * at rest reads about one gravity and does not fire.
 */
package com.soldenor.mlplayer.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Runs onShake when the accelerometer feels a shake (over twice gravity), between start and stop. */
public class ShakeListener implements SensorEventListener {
	private final SensorManager mManager;
	private final Runnable mOnShake;

	public ShakeListener(Context context, Runnable onShake) {
		mManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mOnShake = onShake;
	}

	/**
	 * Registers at the UI rate; callbacks continue until stop.
	 */
	public void start() {
		mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Unregisters this listener from all its sensors.
	 */
	public void stop() {
		mManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Comparing squares avoids a square root: the test passes above twice gravity, about 19.6
		// m/s². One shake can pass on several readings and run onShake several times.
		if (x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH) {
			mOnShake.run();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
