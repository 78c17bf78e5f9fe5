/*
 * Common base for scene actors, giving them a screen region, an accumulated lifetime, an
 * encryption key for loading assets and a display flag. Subclasses supply physics updates, drawing
 * and collision tests.
 */
package com.jalbeza.app.fluffy.scenes.actors;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import com.jalbeza.app.fluffy.Const;

import javax.crypto.SecretKey;

public abstract class BaseActor implements Const {
	protected String name = "";
	public Region screen;
	public long lifeTime = 0;
	protected SecretKey secretKey;
	/**
	 * Cleared by recycle(); subclasses check it before drawing.
	 */
	protected boolean display = true;

	public String getName() {
		return name;
	}

	public abstract void updatePhyscis(long dt);

	public abstract void draw(Canvas canvas);
	
	public abstract boolean checkCollision(Rect rect);

	/**
	 * Returns -1 by default, meaning the touch hit no panel.
	 */
	public int touchInPanel(MotionEvent event){
		return -1;
	}

	public void recycle(){
		display = false;
	}

}
