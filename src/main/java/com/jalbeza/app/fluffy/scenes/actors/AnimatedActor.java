/*
 * Plays a frame-by-frame animation as a full-screen actor. Each physics update adds elapsed time,
 * and once more than 80 ms have built up it moves to the next frame. It then loads that frame's
 * bitmap through ResourceManager, using the frame list, the animation directory and the key read
 * from shared preferences. draw then stretches the current bitmap over the whole screen.
 */
package com.jalbeza.app.fluffy.scenes.actors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.camocode.android.common.gfx.ScalingTool;
import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.res.AnimationData;

import java.util.List;

public class AnimatedActor extends BaseActor {

	int totalFrames = 0;
	int currentFrame = 0;
	String animDir;

	Rect rectFrame;
	Bitmap bitmap;
	Context context;
	public Paint paint;
	List<AnimationData.FluffyAnim> frames;

	public AnimatedActor(Context context, Paint paint, int scrWidth,  int scrHeight, List<AnimationData.FluffyAnim> frames, String animDir){
		this.screen = new Region(0, 0, scrWidth, scrHeight);
		this.secretKey = Tools.getSecretKeyFromSharedPref(context, "fluffy_encrypt_key");
		this.paint = paint;
		this.context = context;

		this.frames = frames;
		this.animDir = animDir;
	}

	
	
	@Override
	public void updatePhyscis(long dt) {
		// lifeTime is inherited from BaseActor and here counts time since the last frame change.
		lifeTime += dt;
	
		// advance to the next frame every 80 ms
		if (lifeTime > 80) {
			currentFrame ++;
			// Resetting to zero rather than subtracting 80 drops any surplus time, so a large dt
			// still advances only one frame.
			lifeTime = 0;
			
			totalFrames = frames.size();
			// The modulo wraps the ever-growing counter onto the list: with 3 frames, currentFrame
			// 4 selects frames.get(1). No bitmap exists until the first frame change, so draw
			// shows nothing for the first 80 ms.
			bitmap = ResourceManager.prepareFrame(context, "gfx", this.animDir, frames.get(currentFrame % totalFrames).getFileName(), screen.getBounds().width(), screen.getBounds().height(), secretKey);
			if(bitmap != null){
				// The source rectangle covers the whole bitmap. An empty rectangle is kept when
				// loading fails, but draw skips a null bitmap anyway.
				rectFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			} else {
				rectFrame = new Rect(0, 0, 0, 0);			
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if(display && bitmap != null){
			// The destination is the full screen size from ScalingTool, not the screen region
			// given to the constructor, so every frame is scaled to fill the display.
			Rect r = new Rect(0, 0, ScalingTool.getScreenDimension(context).width, ScalingTool.getScreenDimension(context).height);
			canvas.drawBitmap(bitmap, rectFrame, r, null);
		}
	}

	@Override
	public boolean checkCollision(Rect rect) {
		return false;
	}
	
	@Override
	public void recycle(){
		super.recycle();
		// display is set to false first, so draw stops using the bitmap before it is recycled.
		if(bitmap != null) bitmap.recycle();
	}
	
}
