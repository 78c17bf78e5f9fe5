/*
 * Runs the live wallpaper engine with no real host. HostedEngine shadows WallpaperService.Engine
 * so every engine reports itself visible and in preview and gets HOLDER as its surface holder.
 * HOLDER's lockCanvas counts a frame and returns a canvas on the shared SURFACE bitmap, so the
 * tests can read pixels and count frames. startEngine builds the service, makes an engine and
 * calls onCreate and onSurfaceChanged on it as a host would. The tests then check the colours
 * drawn for each type and hat, the frame rate, that a scene can be recycled, and the double-tap
 * intent.
 */
package com.jalbeza.app.fluffy.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.activities.FlaffysActivity;
import com.jalbeza.app.fluffy.scenes.WallpaperType1Scene;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The live wallpaper's engine; the test is its host, with a canvas for a surface. */
@Config(shadows = WallpaperTest.HostedEngine.class)
public class WallpaperTest extends AppTest {

	/**
	 * SURFACE is static and shared by every test, so each test checks pixels only after its own
	 * drawing. Its 320 × 470 size matches getSurfaceFrame and every onSurfaceChanged call.
	 */
	static final Bitmap SURFACE = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

	/** The host's side of an engine: shown, in preview, drawing on SURFACE. */
	@Implements(className = "android.service.wallpaper.WallpaperService$Engine")
	public static class HostedEngine {
		@Implementation
		protected boolean isPreview() {
			return true;
		}

		@Implementation
		protected boolean isVisible() {
			return true;
		}

		@Implementation
		protected SurfaceHolder getSurfaceHolder() {
			return HOLDER;
		}
	}

	/**
	 * Incremented by each lockCanvas and never reset, so tests compare differences rather than
	 * absolute counts.
	 */
	static int framesDrawn;

	static final SurfaceHolder HOLDER = new SurfaceHolder() {
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		// Every lock wraps the same bitmap. Because the drawing is already in SURFACE by the time
		// the canvas is posted, unlockCanvasAndPost has nothing left to do.
		public Canvas lockCanvas() { framesDrawn++; return new Canvas(SURFACE); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 470); }
		public Surface getSurface() { return null; }
	};

	private WallpaperService.Engine startEngine() {
		// The idle of 200 ms at the end lets the first frames draw before any test reads SURFACE.
		WallpaperService.Engine engine = Robolectric.buildService(FlaffyWallpaperService.class).create().get().onCreateEngine();
		engine.onCreate(HOLDER);
		engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, 320, 470);
		idle(200);
		return engine;
	}

	@Test
	public void itDrawsTheChosenTypeAndHatReadAgainWhenShown() {
		prepareFrames();
		WallpaperService.Engine engine = startEngine();
		assertColor(Color.parseColor("#E1F5FE"), SURFACE.getPixel(5, 5));
		assertColor(Color.parseColor("#E1F5FE"), SURFACE.getPixel(160, 115));

		// The type and hat are changed in the preferences, then the engine is hidden and shown
		// again. Both colours change, so the choice is read again on becoming visible.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefFlaffyType", "type2")
				.putString("prefFlaffyHat", "cap3.png").commit();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		idle(200);
		assertColor(Color.parseColor("#FFF8E1"), SURFACE.getPixel(5, 5));
		assertColor(Color.parseColor("#43A047"), SURFACE.getPixel(160, 115));
	}

	/** Its own clock is the looper's, so the frame delays can be counted. */
	@Test
	@Config(instrumentedPackages = "com.jalbeza.app.fluffy.wallpaper")
	public void shownAndResizedItKeepsOneLoopAtTheScenesRate() {
		// The extra onVisibilityChanged and onSurfaceChanged calls must not start a second drawing
		// loop. 12 frames in 1000 ms is one frame about every 83 ms, and a second loop would raise
		// the count.
		WallpaperService.Engine engine = startEngine();
		engine.onVisibilityChanged(true);
		engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, 320, 470);
		idle(100);
		int before = framesDrawn;
		idle(1000);
		assertEquals(12, framesDrawn - before);
	}

	@Test
	public void aTypeWithoutItsFirstFrameCanBeRecycled() {
		// Null is passed in place of the scene's frame, and recycle() must not throw.
		new WallpaperType1Scene(app(), 320, 470, null, "type1", null).recycle();
	}

	@Test
	public void aDoubleTapInPreviewOpensThePlayScreen() {
		WallpaperService.Engine engine = startEngine();
		long start = android.os.SystemClock.uptimeMillis();
		// With downTime start + (i / 2) × 100 and eventTime start + i × 50, the events are: down
		// at 0, up at 50, down at 100, up at 150, all at (100, 100). That makes two taps 100 ms
		// apart.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			engine.onTouchEvent(MotionEvent.obtain(start + (i / 2) * 100, start + i * 50, actions[i], 100, 100, 0));
		}
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(FlaffysActivity.class.getName(), opened.getComponent().getClassName());
		// The play screen is started from the service's application context, where Android needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
