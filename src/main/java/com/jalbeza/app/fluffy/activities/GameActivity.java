/*
 * Runs a sensor-driven game screen. It registers accelerometer and orientation listeners at game
 * rate when resumed and removes them when stopped, passing every reading on to the GameView in the
 * game layout.
 */
package com.jalbeza.app.fluffy.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.views.GameView;

public class GameActivity extends BaseActivity implements SensorEventListener {

	SensorManager sensorManager = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onResume and onStop rely on this manager being set here.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		setContentView(R.layout.game);
	}

	@Override
	public void onResume() {
		super.onResume();

		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		        SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
		        SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Listeners are removed in onStop rather than onPause, so readings keep coming while the
		// activity is paused but still visible.
		sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
	}

	/**
	 * The view is looked up on each event; R.id.view must be a GameView or the cast fails.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		((GameView) findViewById(R.id.view)).onSensorChanged(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
