/*
 * Plays a timed frame animation across the whole screen. The constructor loads the frame list and
 * the first image. Each tick adds the elapsed time and lets animate() swap in the next frame. draw
 * scales the current frame to the screen before the base class adds the cap overlay. Frame names
 * and timings come from the fixed "anim3eat" list, while the image files are read from the animDir
 * passed in.
 */
package com.jalbeza.app.fluffy.scenes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.camocode.android.common.tools.ResourceManager;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.res.AnimationData;
import com.jalbeza.app.fluffy.views.AnimationListener;

public class AfterEatScene extends BaseScene {

    public AfterEatScene(Context context,
                         int screenWidth, int screenHeight,
                         AnimationListener animationListener,
                         String animDir, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        this.animDir = animDir;
        // display is cleared while the first frame is prepared and set again once bitmap and
        // rectFrame both exist.
        display = false;

        frames = AnimationData.getFilesByAnimDir("anim3eat");
        totalFrames = frames.size();
        // prepareFrame has to return a bitmap here, because the next line reads its size.
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, frames.get(0).getFileName(), screenWidth, screenHeight, secretKey);
        rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        display = true;

        // This runs last, so the scene's sound starts only after the first frame is loaded.
        postConstruct();

    }

    public void touch(MotionEvent ev) {
    }

    @Override
    public void tick() {
        super.tick();
        animate();
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (display && bitmap != null) {
            canvas.drawBitmap(bitmap, rectFrame, screen, null);
        }
        return super.draw(canvas);
    }

    @Override
    public void recycle() {
        super.recycle();
    }

}
