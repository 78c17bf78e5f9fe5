/*
 * Tilt-the-ball game. The accelerometer callback adds scaled readings to offsetX and offsetY. draw
 * places a yellow ball, radius 30, relative to the bottom-right corner and clamps it to the
 * screen. When the ball fits inside the box around the grey circle at the top left, the screen
 * flashes random colours for 1.5 seconds and the offsets reset. The offsets are shared between the
 * sensor callback and draw. No sound is given, so postConstruct is never involved.
 */
package com.jalbeza.app.fluffy.scenes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Log;
import android.view.MotionEvent;

import com.jalbeza.app.fluffy.views.AnimationListener;

import java.util.Random;

public class GameScene extends BaseScene {

    int offsetX = 0;
    int offsetY = 0;
    /**
     * The last offsets that kept the ball inside the screen; draw restores them when a move would
     * push it past an edge.
     */
    int lastOffsetX = 0;
    int lastOffsetY = 0;
    boolean winner = false;
    long winnerStartTime = 0;

    public GameScene(Context context, int screenWidth, int screenHeight, AnimationListener animationListener) {
        super(context, screenWidth, screenHeight, animationListener, null);

        display = true;

    }

    public void touch(MotionEvent ev) {
    }

    @Override
    public void tick() {
        super.tick();
    }

    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {


                String x = "x:" + Float.toString(event.values[0]);
                String y = "y:" + Float.toString(event.values[1]);
                String z = "z:" + Float.toString(event.values[2]);

                Log.i("ACCEL", x);
                Log.i("ACCEL", y);
                Log.i("ACCEL", z);
                Log.i("ACCEL", " ");

                // A compound assignment truncates to int: offsetX 0 plus a reading of 0.3 gives
                // (int) 1.5, which is 1. A positive x reading moves the ball left, because draw
                // subtracts offsetX, while a positive y reading moves it down.
                offsetX += event.values[0] * 5;
                offsetY += event.values[1] * 5;
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas) {
        Paint paintBall = new Paint();
        if (!winner) {
            paintBall.setColor(Color.rgb(50, 50, 50));
            canvas.drawCircle(45, 45, 45, paintBall);

            paintBall.setColor(Color.rgb(255, 255, 0));
            int x = screenWidth - 30;
            int y = screenHeight - 30;

            // Example: with screenWidth 720, x starts at 690. An offsetX of 700 gives -10, which
            // is below 30, so x is pinned to 30 and offsetX goes back to its last in-range value.
            x = x - offsetX;
            if (x < 30) {
                x = 30;
                offsetX = lastOffsetX;
            } else if (x > screenWidth - 30) {
                x = screenWidth - 30;
                offsetX = lastOffsetX;
            } else {
                lastOffsetX = offsetX;
            }

            y = y + offsetY;
            if (y < 30) {
                y = 30;
                offsetY = lastOffsetY;
            } else if (y > screenHeight - 30) {
                y = screenHeight - 30;
                offsetY = lastOffsetY;
            } else {
                lastOffsetY = offsetY;
            }

            canvas.drawCircle(x, y, 30, paintBall);

            // The test is true only when the ball's centre lies strictly between 30 and 60 on both
            // axes. A ball clamped to exactly 30 fails x - 30 > 0.
            if (x + 30 < 90 && x - 30 > 0 && y + 30 < 90 && y - 30 > 0) {
                winner = true;
                winnerStartTime = System.currentTimeMillis();
            }
        } else {

            Random random = new Random();
            // A new colour is drawn on every frame while the win lasts; nextInt(255) yields 0 to
            // 254 for each channel.
            paintBall.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
            canvas.drawRect(0, 0, screenWidth, screenHeight, paintBall);
            // After 1500 ms the offsets return to zero, so the ball starts again at the
            // bottom-right corner.
            if (System.currentTimeMillis() > winnerStartTime + 1500) {
                winner = false;
                offsetY = 0;
                offsetX = 0;
            }
        }
        return super.draw(canvas);
    }

    @Override
    public void recycle() {
        super.recycle();
        display = false;
    }

}
