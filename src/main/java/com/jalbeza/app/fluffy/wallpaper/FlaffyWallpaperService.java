/*
 * Live wallpaper that draws an animated fluffy scene with an optional hat bitmap on top, choosing
 * both from the "prefFlaffyType" and "prefFlaffyHat" shared preferences. Each engine runs its own
 * frame loop: a Handler reposts a Runnable that calls onDraw, and visibility and surface callbacks
 * start or cancel that loop. Becoming visible rebuilds the scene and reloads the hat, so settings
 * changes appear the next time the wallpaper is shown. Hat images are loaded through
 * ResourceManager with a key stored in shared preferences, and a double tap in preview opens the
 * main activity.
 */
package com.jalbeza.app.fluffy.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.activities.FlaffysActivity;
import com.jalbeza.app.fluffy.scenes.BaseScene;
import com.jalbeza.app.fluffy.scenes.WallpaperType1Scene;

import javax.crypto.SecretKey;

public class FlaffyWallpaperService extends WallpaperService implements Const {

    @Override
    public Engine onCreateEngine() {
        return new FlaffyWallpapperEngine();
    }

    public class FlaffyWallpapperEngine extends Engine implements GestureOverlayView.OnGestureListener, Const {

        /**
         * Bound to the looper of the thread that builds the engine, so every frame runs on that
         * thread.
         */
        private final Handler drawHandler = new Handler();
        /**
         * Exceptions are only logged; one thrown before onDraw reaches postDelayed leaves no next
         * frame queued until a visibility or surface callback posts the runner again.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                try {
                    onDraw();
                } catch (Exception e) {
                    Log.e("talkingfluffy", "Failed to onDraw...", e);
                }
            }
        };
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(FlaffyWallpaperService.this);
        BaseScene baseScene = null;
        private GestureDetector gestureDetector;
        private int screenHeight;
        private int screenWidth;
        /**
         * Starts true so the first post from onCreate actually draws.
         */
        private boolean visible = true;
        SecretKey secretKey = null;
        private Paint paint = new Paint();
        Bitmap hat = null;
        Rect rectHat = null;
        Rect screen = null;
        long lastTime = System.currentTimeMillis();

        public FlaffyWallpapperEngine() {
            super();
            // Display metrics give the initial size until onSurfaceChanged reports the real
            // surface dimensions.
            final DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;

            // Loaded before getHatType below, because hat decoding needs this key.
            secretKey = Tools.getSecretKeyFromSharedPref(getApplicationContext(), "fluffy_encrypt_key");

            // Offset notifications are enabled only on API 15 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                setOffsetNotificationsEnabled(true);
            }
            screen = new Rect(0, 0, screenWidth, screenHeight);
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(128, 128, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(10f);
            baseScene = getFlaffyType();
            hat = getHatType();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Only double taps are acted on; onDoubleTap returns false after handing the
            // coordinates to proccessDoubleTap.
            gestureDetector = new GestureDetector(
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent ev) {
                            return super.onSingleTapConfirmed(ev);
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent ev) {

                            proccessDoubleTap((int) ev.getX(), (int) ev.getY(),
                                    ev.getAction());
                            return false;
                        }
                    });
            try {
                setTouchEventsEnabled(true);
            } catch (Exception e) {

            }
            // Kicks off the frame loop for this engine.
            drawHandler.post(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * React to changes in visibility of the wallpaper.
         *
         * @see {@link Engine#onVisibilityChanged(boolean)}
         */
        @Override
        public void onVisibilityChanged(final boolean visible) {

            try {
                this.visible = visible;
                if (visible) {
                    // Rebuilt on every show so new preference choices take effect; getHatType
                    // recycles the previous hat bitmap before loading the new one.
                    baseScene = getFlaffyType();
                    hat = getHatType();
                    // Removing first ensures only one runner is pending, so frames are not
                    // scheduled twice.
                    drawHandler.removeCallbacks(drawRunner);
                    drawHandler.post(drawRunner);
                } else {
                    drawHandler.removeCallbacks(drawRunner);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Called when the surface is destroyed; drawing stops.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing the flag also stops a runner that is already executing from scheduling
            // another frame.
            visible = false;
            drawHandler.removeCallbacks(drawRunner);
        }

        /**
         * Called when the surface changes size; the drawing area is updated.
         */

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {

            // The new size updates the hat's destination rectangle, but the scene keeps the size
            // it was built with until the next visibility change rebuilds it.
            this.screenWidth = width;
            this.screenHeight = height;
            this.screen = new Rect(0, 0, this.screenWidth,
                    this.screenHeight);
            super.onSurfaceChanged(holder, format, width, height);
            if (visible) {
                // only render if the surface is visible
                drawHandler.removeCallbacks(drawRunner);
                drawHandler.post(drawRunner);
            } else {
                drawHandler.removeCallbacks(drawRunner);
            }
        }

        /**
         * Draws the current frame of the scene and the hat.
         */
        private void onDraw() {

            // Taken at the start of the frame so that delta below measures the drawing time.
            lastTime = System.currentTimeMillis();
            Canvas canvas = null;
            final SurfaceHolder holder = getSurfaceHolder();
            if (visible) {
                // Only render when visible, to preserve battery.
                try {
                    canvas = holder.lockCanvas();
                    baseScene.tick();
                    baseScene.draw(canvas);
                    // The hat is drawn after the scene so it sits on top, stretched from its full
                    // bitmap bounds to the whole screen.
                    if (hat != null) {
                        canvas.drawBitmap(hat, rectHat, screen, null);
                    }
                } finally {

                    // The canvas is unlocked only if lockCanvas returned one.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }

            // Calculate the new time step and schedule the next frame.
            final long delta = System.currentTimeMillis() - this.lastTime;
            if (visible) {
                // Delay equals the frame period minus the time spent drawing; for example, getFPS
                // 25 gives 1000/25 = 40 ms, and a 15 ms frame schedules the next one in 25 ms.
                drawHandler.postDelayed(drawRunner, (1000 / baseScene.getFPS()) - delta);
            }
        }

        /**
         * Helps to read the current selected type of fluffy.
         *
         * @return BaseScene - scene of the selected type
         */
        private BaseScene getFlaffyType() {
            String flaffyType = this.prefs.getString("prefFlaffyType", "type1");
            // Always builds a WallpaperType1Scene; the stored type string, default "type1", is
            // passed in as a constructor argument.
            return new WallpaperType1Scene(getApplicationContext(), screenWidth, screenHeight, null, flaffyType, null);
        }

        /**
         * Helps to read the current selected type of hat.
         *
         * @return Bitmap - hat, or null when no hat is selected
         */
        private Bitmap getHatType() {
            // Recycles the current hat, so the caller must replace the hat field with the returned
            // bitmap.
            if (hat != null) {
                hat.recycle();
            }
            String hatType = this.prefs.getString("prefFlaffyHat", "none1.png");
            Bitmap hatReturn = null;

            // "none1.png" means no hat: the method returns null and leaves rectHat as it was.
            if (!hatType.equals("none1.png")) {

                hatReturn = ResourceManager.prepareFrame(getApplicationContext(), "gfx", "caps", hatType, screenWidth, screenHeight, secretKey);
                if (hatReturn != null) {
                    rectHat = new Rect(0, 0, hatReturn.getWidth(), hatReturn.getHeight());
                } else {
                    // If the frame fails to load, null is returned along with an empty source
                    // rectangle.
                    rectHat = new Rect(0, 0, 0, 0);

                }
            }
            return hatReturn;
        }

        /*
         * Command handler for the tap command.
         */
        @Override
        public Bundle onCommand(String action, int x, int y, int z,
                                Bundle extras, boolean resultRequested) {
            // Tap commands go to proccessTap, which does nothing; the superclass result is
            // returned in every case.
            if (action.equals(WallpaperManager.COMMAND_TAP)) {
                proccessTap(x, y);
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        /**
         * Function helps to react to the single tap.
         */
        private void proccessTap(int x, int y) {

        }

        /**
         * Double tapped in preview - opens the main activity.
         */
        private void proccessDoubleTap(int x, int y, int action) {

            // Acts only in preview mode; NEW_TASK is required because the activity is started from
            // a service context.
            if (isPreview()) {
                final Intent i = new Intent(FlaffyWallpaperService.this, FlaffysActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }

        /**
         * Interception of the touch event
         */
        @Override
        public void onTouchEvent(MotionEvent event) {

            // Touches reach the gesture detector only while the engine reports itself visible.
            if (isVisible()) {
                this.gestureDetector.onTouchEvent(event);
            }
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {

        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

        }

        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

        }

        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

        }
    }

}
