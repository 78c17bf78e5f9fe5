/*
 * Custom view that loops the animation frames listed for one animation directory. Frames advance
 * by time measured in onDraw, and each frame is decrypted and loaded through ResourceManager with
 * the key from shared preferences. The view then invalidates itself so that drawing continues
 * without stopping.
 */
package com.jalbeza.app.fluffy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.camocode.android.common.gfx.ScalingTool;
import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.res.AnimationData;

import java.util.List;

import javax.crypto.SecretKey;

public class AnimationView extends View {
	private List<AnimationData.FluffyAnim> animFiles = null;
	/**
	 * Holds a global frame index from AnimationData, not a position in animFiles.
	 */
	private int animCounter = 0;
	long lastChangeFrame = -1;
	private SecretKey secretKey;	
	private Context context;
	private String animDir;
    
	public AnimationView(Context context, String animDir) {
		super(context);	
		secretKey = Tools.getSecretKeyFromSharedPref(context, "fluffy_encrypt_key");
		this.context = context;
		this.animDir = animDir;
		this.animFiles = AnimationData.getFilesByAnimDir(animDir);
		if(animFiles.size() > 0){
			// Starts at the first listed frame's index; with an empty list it stays 0.
			animCounter = animFiles.get(0).getFileIndex();
		}
		    
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (lastChangeFrame < 0) {
			lastChangeFrame = System.currentTimeMillis();
		}
		
		long millis = System.currentTimeMillis();
		// Frames change only after more than 50 ms. Between changes, the current frame is loaded
		// and drawn again on every draw pass.
		if (millis - lastChangeFrame > 50) {
			lastChangeFrame = millis;
			
			animCounter++;
			// Wrapping treats the last list entry as the highest index, so the list must be in
			// ascending index order. With indices 10 to 14, the counter goes from 14 to 15 and is
			// reset to 10.
			if(animCounter > animFiles.get(animFiles.size() - 1).getFileIndex()){
				animCounter = animFiles.get(0).getFileIndex();
			}
		}		
		
		AnimationData.FluffyAnim anim = AnimationData.getAnimByIndex(animCounter);
		// An index with no matching frame draws nothing on this pass.
		if(anim != null){
			ScalingTool.Dimension dim = ScalingTool.getScreenDimension(getContext());
			Bitmap bm = ResourceManager.prepareFrame(getContext(), "gfx", this.animDir, anim.getFileName(), dim.width , dim.height , secretKey);
			canvas.drawBitmap(bm, 0, 0, null);
		}
		
		// Calling invalidate() inside onDraw schedules another draw right away, which keeps the
		// animation running.
		invalidate();
	}
}
