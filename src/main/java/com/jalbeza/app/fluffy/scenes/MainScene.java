/*
 * Looping main animation of the character. Frames of animDir repeat through animate on every tick.
 * A touch in the top half of the screen asks the listener for one of two animations, chosen by
 * whether the current hour is in the sleep range. A "hear" actor is updated and drawn over the
 * frame only while recordingVisible is set.
 */
package com.jalbeza.app.fluffy.scenes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.res.AnimationData;
import com.jalbeza.app.fluffy.scenes.actors.AnimatedActor;
import com.jalbeza.app.fluffy.scenes.actors.BaseActor;
import com.jalbeza.app.fluffy.views.AnimationListener;

import java.util.ArrayList;
import java.util.List;

public class MainScene extends BaseScene {

    Rect region1;
    Rect region2;

    List<BaseActor> actors = new ArrayList<BaseActor>();

    public MainScene(Context context,
                     int screenWidth, int screenHeight,
                     AnimationListener animationListener,
                     String animDir, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        this.animDir = animDir;
        display = false;

        frames = AnimationData.getFilesByAnimDir(animDir);
        totalFrames = frames.size();
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, frames.get(0).getFileName(), screenWidth, screenHeight, secretKey);
        if (bitmap == null) {
            rectFrame = new Rect(0, 0, 0, 0);
        } else {
            rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        display = true;

        // Example: on a 1080x1920 screen, region1 covers y 0 to 960 and region2 covers y 960 to
        // 1920; screen.height() equals the bottom because the top is 0.
        region1 = new Rect(0, 0, screen.right, screen.centerY());
        region2 = new Rect(0, screen.centerY(), screen.right, screen.height());

        List<AnimationData.FluffyAnim> anims = AnimationData.getFilesByAnimDir("hear");

        AnimatedActor hearActor = new AnimatedActor(getContext(), paintDraw, screenWidth, screenHeight, anims, "hear");


        actors.add(hearActor);
        postConstruct();
    }

    public void touch(MotionEvent ev) {
        // A 1x1 rect turns the point into a rect test. Rect.intersects uses strict comparisons, so
        // a touch at exactly y = centerY falls in region2, not region1.
        Rect cur = new Rect((int) ev.getX(), (int) ev.getY(), (int) ev.getX() + 1, (int) ev.getY() + 1);

        if (Rect.intersects(region1, cur)) {
            Log.i("talkingfluffy", "MainScene touchRegion");
            // Animation 7 is requested during sleep hours and 2 otherwise; touches in region2
            // trigger nothing.
            if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
                animationListener.runAnimationNo(7);
            } else {
                animationListener.runAnimationNo(2);
            }
        } else if (Rect.intersects(region2, cur)) {

        }
    }

    @Override
    public void tick() {
        super.tick();

        // Actors receive time only while shown, so their animation is paused while recording is
        // hidden.
        if (display && recordingVisible) {
            for (BaseActor actor : actors) {
                actor.updatePhyscis(tickTime);
            }
        }

        animate();
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (display && bitmap != null) {
            canvas.drawBitmap(bitmap, rectFrame, screen, null);
            // draw actors on top of the frame
            if (recordingVisible) {
                for (BaseActor actor : actors) {
                    actor.draw(canvas);
                }
            }
        }
        return super.draw(canvas);
    }

    @Override
    public void recycle() {
        super.recycle();
        // The base releases the scene bitmap first, then each actor releases its own resources.
        for (BaseActor actor : actors) {
            actor.recycle();
        }
    }

}
