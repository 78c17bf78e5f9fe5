/*
 * Shows one still image, animDir/file, scaled to the screen. Touches in the top half ask the
 * listener for animation 7 during sleep hours and 0 otherwise. tick only updates timing and the
 * cap actor. animate is never called, so the image never changes, and the inherited recycle frees
 * it.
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
import com.jalbeza.app.fluffy.views.AnimationListener;

public class MainSceneStatic extends BaseScene {

    Rect region1;
    Rect region2;
    String file;

    public MainSceneStatic(Context context,
                           int screenWidth, int screenHeight,
                           AnimationListener animationListener,
                           String animDir, String file, Sound sound) {
        super(context, screenWidth, screenHeight, animationListener, sound);

        this.animDir = animDir;
        this.file = file;
        display = false;

        frames = AnimationData.getFilesByAnimDir(animDir);
        totalFrames = frames.size();
        // The named file is loaded instead of the first listed frame, and it has to load, because
        // the next line reads its size.
        bitmap = ResourceManager.prepareFrame(getContext(), "gfx", animDir, file, screenWidth, screenHeight, secretKey);

        rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        display = true;

        // Same split as MainScene: a touch exactly on centerY counts as the lower half, which does
        // nothing.
        region1 = new Rect(0, 0, screen.right, screen.centerY());
        region2 = new Rect(0, screen.centerY(), screen.right, screen.height());

        postConstruct();
    }

    public void touch(MotionEvent ev) {
        Rect cur = new Rect((int) ev.getX(), (int) ev.getY(), (int) ev.getX() + 1, (int) ev.getY() + 1);

        if (Rect.intersects(region1, cur)) {
            Log.i("talkingfluffy", "MainScene touchRegion");
            if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
                animationListener.runAnimationNo(7);
            } else {
                animationListener.runAnimationNo(0);
            }
        } else if (Rect.intersects(region2, cur)) {

        }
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

}
