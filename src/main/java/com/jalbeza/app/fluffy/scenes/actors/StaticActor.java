/*
 * Shows one image that does not change, loaded once in the constructor from the given directory
 * and file name with the key read from shared preferences. Any exception during loading is logged
 * and leaves the bitmap null, so draw then renders nothing. Updates only add to lifeTime, and
 * recycle hides the actor and frees the bitmap.
 */
package com.jalbeza.app.fluffy.scenes.actors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;

import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;

public class StaticActor extends BaseActor {
	int x = 0;
	int y = 0;
	Bitmap bitmap = null;
	Context context;
	public Paint paint;
	String directory;
	String filname;
	
	

	public StaticActor(Context context, Paint paint, int scrWidth, int scrHeight, String directory, String filname){
		this.screen = new Region(0, 0, scrWidth, scrHeight);
		this.secretKey = Tools.getSecretKeyFromSharedPref(context, "fluffy_encrypt_key");
		this.context = context;
		this.paint = paint;	
		this.directory = directory;
		this.filname = filname;

		try {
			// The bitmap is prepared at the size of the screen region passed to the constructor.
			bitmap = ResourceManager.prepareFrame(context, "gfx", directory, filname, screen.getBounds().width(), screen.getBounds().height(), secretKey);
		} catch (Exception e) {
			Log.e("talkingfluffy", "Failed to find cap", e);
			bitmap = null;
		}
	}
		
	

	@Override
	public void updatePhyscis(long dt) {
		lifeTime += dt;
	}

	@Override
	public void draw(Canvas canvas) {
		// The image is drawn unscaled at (x, y), which start at 0, using the shared paint.
		if(display && bitmap != null) 
			canvas.drawBitmap(bitmap, x, y, paint);
	}

	@Override
	public boolean checkCollision(Rect rect) {
		return false;
	}
	
	@Override
	public void recycle(){
		super.recycle();
		if(bitmap != null) bitmap.recycle();
	}
	

	
	public String getDirectory() {
		return directory;
	}



	/**
	 * Only the stored name changes; the bitmap loaded by the constructor is not reloaded.
	 */
	public void setDirectory(String directory) {
		this.directory = directory;
	}



	public String getFilname() {
		return filname;
	}



	/**
	 * As with setDirectory, this does not reload the bitmap.
	 */
	public void setFilname(String filname) {
		this.filname = filname;
	}



	
	
}
