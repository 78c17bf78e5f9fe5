/*
 * Loops the frames of animDir full screen, like SimpleScene, with two differences. animate runs
 * only while display is true. draw returns display directly instead of calling the base draw, so
 * the cap actor is never painted here, although tick still updates it. A null first frame is
 * tolerated with an empty source rect.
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

public class WallpaperType1Scene extends BaseScene {

    public WallpaperType1Scene(Context context,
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

        postConstruct();
    }

    public void touch(MotionEvent ev) {

    }

    @Override
    public void tick() {
        super.tick();
        // After recycle clears display, no further frames are loaded.
        if (display) {
            animate();
        }
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (display && bitmap != null) {
            canvas.drawBitmap(bitmap, rectFrame, screen, null);
        }

        // Returning here skips BaseScene.draw, so the cap overlay does not appear on this scene.
        return display;
    }

    @Override
    public void recycle() {
        // super.recycle is not called, so this sets display itself.
        display = false;
        // A null check guards the case where the first frame failed to load.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
