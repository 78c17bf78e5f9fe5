/*
 * Shared base for all scenes. It holds the screen size, the listener, the sound, the frame list
 * and the current bitmap. tick measures wall-clock time between calls and advances the optional
 * cap actor. animate is called by subclasses after tick and uses that measured time to step
 * through the frames, loading each image on demand. draw paints the cap actor outside sleep hours
 * and returns display, so a recycled scene reports false. Subclass constructors fill the frame
 * fields and then call postConstruct last.
 */
package com.jalbeza.app.fluffy.scenes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.res.AnimationData;
import com.jalbeza.app.fluffy.scenes.actors.StaticActor;
import com.jalbeza.app.fluffy.views.AnimationListener;

import java.util.Calendar;
import java.util.List;

import javax.crypto.SecretKey;

public abstract class BaseScene implements Const {

    protected Rect screen;
    protected int screenWidth;
    protected int screenHeight;
    protected Sound sound;

    protected AnimationListener animationListener;
    protected Context context;

    protected boolean display = true;

    protected long elapsedTime = 0;
    protected long tickTime = 0;
    /**
     * Set when the scene is constructed, so the first tick measures the time since construction.
     */
    protected long lastTick = Calendar.getInstance().getTimeInMillis();
    protected int FPS = 12;

    protected List<AnimationData.FluffyAnim> frames;
    protected String animDir;

    protected int totalFrames = 0;
    protected int currentFrame = 0;
    protected Bitmap bitmap;
    protected Rect rectFrame;
    /**
     * Milliseconds spent on the current frame; animate resets it to zero on each frame change.
     */
    protected long lifeTime = 0;

    protected Paint paintText;
    protected Paint paintDraw;
    // after animation end, do not jump to the first Frame.
    protected boolean onlyOnce = false;
    protected boolean recordingVisible = false;
    protected SecretKey secretKey;

    protected String curentEffect;

    protected StaticActor capActor;

    protected BaseScene(BaseScene baseScene) {
        // Copies only the context, size, listener and sound of the given scene; frames and bitmap
        // are not carried over.
        this(baseScene.getContext(), baseScene.getScreenWidth(), baseScene.getScreenHeight(), baseScene.getAnimationListener(), baseScene.sound);
    }

    protected BaseScene(Context context, int screenWidth, int screenHeight, AnimationListener animationListener, Sound sound) {
        Log.i("talkingfluffy", BaseScene.class.getSimpleName() + " construct");
        // The key is read from shared preferences under this name and passed to every prepareFrame
        // call made by the scenes.
        secretKey = Tools.getSecretKeyFromSharedPref(context, "fluffy_encrypt_key");
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.animationListener = animationListener;
        this.sound = sound;

        // Destination rectangle: every frame is scaled into the full screen size.
        screen = new Rect(0, 0, screenWidth, screenHeight);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.argb(128, 128, 255, 255));
        paintText.setStrokeJoin(Paint.Join.ROUND);
        paintText.setStrokeWidth(10.0f);

        paintDraw = new Paint();
        paintDraw.setAntiAlias(true);
        paintDraw.setDither(true);

    }

    protected void postConstruct() {
        Log.i("talkingfluffy", "postConstruct");
        // Nothing plays unless both the listener and the sound are set; scenes built with a null
        // sound stay silent.
        if (animationListener != null && sound != null) animationListener.playSoundListener(sound);

    }

    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    public abstract void touch(MotionEvent ev);

    public void tick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // tickTime is the real time between two calls, not a fixed step, so frame timing stays the
        // same at any call rate.
        tickTime = (currentTime - lastTick);
        elapsedTime += tickTime;
        lastTick = currentTime;

        if (capActor != null) capActor.updatePhyscis(tickTime);
    }

    protected void animate() {
        lifeTime += tickTime;
        // Example: a frame with timeMs 100 and ticks of 60 ms reaches 60, which is not over 100,
        // then 120, which is over 100. The frame then advances and the leftover 20 ms is dropped.
        // frames must not be empty, since the modulo divides by totalFrames.
        int mili = frames.get(currentFrame % totalFrames).getTimeMs();
        if (lifeTime > mili) {
            // currentFrame keeps growing, and the modulo maps it back into range. With 3 frames,
            // step 3 loads frame 0 again unless onlyOnce is set.
            currentFrame++;
            lifeTime = 0;
            // With 3 frames, index 3 and every later step call animationEnded without loading a
            // frame.
            if (onlyOnce && currentFrame >= totalFrames) {
                animationListener.animationEnded();
            } else {
                bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, frames.get(currentFrame % totalFrames).getFileName(), screenWidth, screenHeight, secretKey);
                if (bitmap == null) {
                    // An empty source rect keeps rectFrame non-null when a frame fails to load,
                    // and draw skips a null bitmap.
                    rectFrame = new Rect(0, 0, 0, 0);
                } else {
                    rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }

        }
    }

    public void recycle() {
        // Once display is false, draw returns false and subclasses stop painting the bitmap.
        display = false;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public boolean draw(Canvas canvas) {
        if (display && capActor != null) {
            // the cap is hidden during night hours
            if (!Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
                capActor.draw(canvas);
            }
        }
        // Subclasses return this value from their own draw, so it reports whether the scene is
        // still shown.
        return display;
    }

    public String toString() {
        return BaseScene.this.getClass().getSimpleName() + " FPS: " + FPS + " x: " + screenWidth + " y: " + screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getFPS() {
        return FPS;
    }

    public void setFPS(int FPS) {
        this.FPS = FPS;
    }

    public void setCurentEffect(String curentEffect) {
        this.curentEffect = curentEffect;
    }

    public String getCurentEffect() {
        return curentEffect;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public StaticActor getCapActor() {
        return capActor;
    }

    public void setCapActor(StaticActor capActor) {
        this.capActor = capActor;
    }

    public void setRecordingVisible(boolean recordingVisible) {
        this.recordingVisible = recordingVisible;
    }
}
