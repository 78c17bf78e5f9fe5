/*
 * Shows the fixed image "10.jpg" from "anim1" as a background, with an ears actor on top while
 * recordingVisible is set. There is no frame animation and touches are ignored. The actor gets
 * tick time only while both display and recordingVisible hold, and draw follows the same rule. The
 * background uses rectBitmap, not the inherited rectFrame.
 */
package com.jalbeza.app.fluffy.scenes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.camocode.android.common.tools.ResourceManager;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.res.AnimationData;
import com.jalbeza.app.fluffy.scenes.actors.AnimatedActor;
import com.jalbeza.app.fluffy.scenes.actors.BaseActor;
import com.jalbeza.app.fluffy.views.AnimationListener;

import java.util.ArrayList;
import java.util.List;

public class RecordingScene extends BaseScene {

    List<BaseActor> actors = new ArrayList<BaseActor>();

    Rect rectBitmap;

    public RecordingScene(Context context, int screenWidth, int screenHeight, AnimationListener animationListener, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        // display keeps its default of true from BaseScene, so the image is drawn from the first
        // draw call.
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", "anim1", "10.jpg", screenWidth, screenHeight, secretKey);
        rectBitmap = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        List<AnimationData.FluffyAnim> anims = AnimationData.getFilesByAnimDir("hear");
        AnimatedActor ears = new AnimatedActor(getContext(), paint, screenWidth, screenHeight, anims, "hear");
        actors.add(ears);

        postConstruct();
    }

    public void touch(MotionEvent ev) {
    }

    @Override
    public void tick() {
        super.tick();
        // The ears advance only while shown, matching the condition in draw.
        if (display && recordingVisible) {
            for (BaseActor actor : actors) {
                actor.updatePhyscis(tickTime);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas) {

        if (display) {
            canvas.drawBitmap(bitmap, rectBitmap, screen, null);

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
        // The base frees the background bitmap, and then each actor releases its own resources.
        super.recycle();
        for (BaseActor actor : actors) {
            actor.recycle();
        }
    }

}
