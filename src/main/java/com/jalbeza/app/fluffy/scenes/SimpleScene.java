/*
 * Loops the frames of animDir full screen with no touch handling. tick feeds the elapsed time to
 * animate, and draw scales the current frame into the screen before the cap overlay. The
 * constructor tolerates a first frame that fails to load by using an empty source rect, and draw
 * then skips the null bitmap.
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

public class SimpleScene extends BaseScene {
    public SimpleScene(Context context,
                       int screenWidth, int screenHeight,
                       AnimationListener animationListener,
                       String animDir, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        this.animDir = animDir;
        display = false;

        frames = AnimationData.getFilesByAnimDir(animDir);
        totalFrames = frames.size();
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, frames.get(0).getFileName(), screenWidth, screenHeight, secretKey);
        // A missing first frame leaves an empty rect, so draw's null check simply skips painting.
        if (bitmap != null) {
            rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            rectFrame = new Rect(0, 0, 0, 0);
        }

        display = true;

        // Called after the first frame exists, so the sound starts with a visible scene.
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
        // The base already hides the scene and frees the bitmap; the lines below repeat those two
        // steps.
        super.recycle();
        display = false;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
