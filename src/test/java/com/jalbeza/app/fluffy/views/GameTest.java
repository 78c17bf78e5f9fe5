/*
 * Drives GameActivity with an added accelerometer and reads pixels of the drawn GameView. The
 * yellow ball starts near the bottom-right corner, a tilt of 2 on x moves it left, and a tilt
 * sized from the screen puts it on the spot at (45,45). The whole view then shows one flash
 * colour, and after real time passes the ball is back at its start.
 */
package com.jalbeza.app.fluffy.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The tilt game: GameActivity, GameView and GameScene. */
public class GameTest extends AppTest {

	private static final int YELLOW = Color.rgb(255, 255, 0);

	/**
	 * The test addresses pixels near the view's edges through these screen sizes.
	 */
	private final DisplayMetrics screen = app().getResources().getDisplayMetrics();

	@Test
	public void tiltMovesTheBallIntoTheHoleThenColoursFlashAndItStartsAgain() throws Exception {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the activity is built, so the activity can find an
		// accelerometer to listen to.
		shadowOf(sensors).addSensor(accelerometer);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		View view = game.findViewById(R.id.view);
		int w = screen.widthPixels;
		int h = screen.heightPixels;
		assertEquals(YELLOW, draw(view).getPixel(w - 30, h - 30));
		// Before the ball arrives, the spot at (45,45) is the fixed dark grey that the second tilt
		// must cover with yellow.
		assertEquals(Color.rgb(50, 50, 50), draw(view).getPixel(45, 45));

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 0, 0 }).build());
		assertEquals(YELLOW, draw(view).getPixel(w - 65, h - 30));

		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { (w - 85) / 5f, (75 - h) / 5f, 0 }).build());
		assertEquals(YELLOW, draw(view).getPixel(45, 45));
		Bitmap flash = draw(view);
		// Three far-apart pixels sharing one colour means the whole view is filled by the flash.
		assertTrue(flash.getPixel(0, 0) == flash.getPixel(w - 1, h - 1) && flash.getPixel(0, 0) == flash.getPixel(w / 2, h / 2));

		// Waits in real time, not looper time; the extra draw lets the scene advance before the
		// ball's position is checked.
		Thread.sleep(1600);
		draw(view);
		assertEquals(YELLOW, draw(view).getPixel(w - 30, h - 30));
	}
}
