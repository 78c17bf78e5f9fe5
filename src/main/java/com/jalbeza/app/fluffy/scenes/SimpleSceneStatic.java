/*
 * Shows the single image animDir/file scaled to the screen, with no animation and no touch
 * handling. tick only keeps the base timing and the cap actor moving. The frame list is read but
 * never stepped through.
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

public class SimpleSceneStatic extends BaseScene {

    String file;

    public SimpleSceneStatic(Context context,
                             int screenWidth, int screenHeight,
                             AnimationListener animationListener,
                             String animDir, String file, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        this.animDir = animDir;
        this.file = file;

        display = false;

        frames = AnimationData.getFilesByAnimDir(animDir);
        totalFrames = frames.size();
        // The named file must load: the next line reads its size, and recycle also calls recycle
        // on it.
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, file, screenWidth, screenHeight, secretKey);
        rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // postConstruct comes after the image is ready, so any sound starts with the scene already
        // visible.
        display = true;
        postConstruct();
    }

    public void touch(MotionEvent ev) {
    }

    @Override
    public void tick() {
        super.tick();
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
        display = false;
        bitmap.recycle();
    }

}
