package com.jalbeza.app.fluffy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.jalbeza.app.fluffy.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the hour, the permissions a person grants, clips that last 300 ms, a
 * microphone that hears silence in real time, and waiting on the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Samples the microphone gives next; silence once they run out. */
	private static short[] micSamples = new short[0];
	private static int micPosition;

	@Before
	public void setUpHost() {
		setHour(12);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		hear(new short[0]);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
				synchronized (AppTest.class) {
					for (int i = 0; i < size; i++) {
						audioData[offset + i] = micPosition < micSamples.length ? micSamples[micPosition++] : 0;
					}
				}
				try {
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** Gives the microphone these samples to hear next. */
	public static synchronized void hear(short[] samples) {
		micSamples = samples;
		micPosition = 0;
	}

	/** A loud square wave of ms milliseconds at the recorder's 44.1 kHz. */
	public static short[] loud(int ms) {
		short[] samples = new short[44100 * ms / 1000];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) ((i / 50) % 2 == 0 ? 12000 : -12000);
		}
		return samples;
	}

	/** Every clip the app played was there to play. */
	@After
	public void everyClipPlayed() {
		assertTrue(!logged("Failed to play sound"));
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Moves the default time zone so that the local hour is hour. */
	public static void setHour(int hour) {
		int utc = ZonedDateTime.now(ZoneOffset.UTC).getHour();
		int offset = Math.floorMod(hour - utc + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	public static void grant(String... permissions) {
		shadowOf(app()).grantPermissions(permissions);
	}

	/** Runs the main looper, giving background threads real time, until done holds. */
	public static void waitFor(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			idle(20);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent nextStarted(long timeoutMs) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
		return next[0];
	}

	/** Starts the app as a person does, storage granted, and lets the splash prepare every frame. */
	public static Intent prepareFrames() {
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing, 120000);
		return nextStarted(120000);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Draws view as the screen would and returns it. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether two colours differ by little more than a JPEG's error. */
	public static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
	}

	public static void assertColor(int expected, int actual) {
		assertTrue(String.format("expected #%06X, was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), near(expected, actual));
	}

	/** Whether the app logged message under its tag. */
	public static boolean logged(String message) {
		return ShadowLog.getLogsForTag("talkingfluffy").stream().anyMatch(item -> item.msg.equals(message));
	}
}
