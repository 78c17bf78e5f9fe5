package com.jalbeza.app.fluffy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.camocode.android.common.gfx.ScalingTool;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.scenes.GameScene;

/**
 * Full-screen view that drives a GameScene. Each draw pass advances the scene one tick, draws it
 * and calls invalidate() to request the next pass, so the game's pace follows the drawing rate.
 * The view passes itself to the scene as its AnimationListener, but its callbacks do nothing.
 */
public class GameView extends View implements AnimationListener{
	SensorManager sensorManager = null;
	int w = 0;
	int h = 0;

	GameScene gameScene = null;

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The scene is sized to the device screen from ScalingTool, not to this view's measured
		// size.
		gameScene = new GameScene(getContext(), ScalingTool.getScreenDimension(getContext()).width, ScalingTool.getScreenDimension(getContext()).height, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// w and h keep the size from the measure spec; super.onMeasure runs after
		// setMeasuredDimension and sets the final measured size.
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The tick must come before draw so that each frame shows the updated state.
		gameScene.tick();
		gameScene.draw(canvas);
		invalidate();
	}

	/**
	 * This view does not register for sensors itself; the code that owns the SensorManager
	 * listener must pass events through here.
	 */
	public void onSensorChanged(SensorEvent event) {
		gameScene.onSensorChanged(event);
	}


	@Override
	public void runAnimationNo(int animNo) {
       	
	}

	@Override
	public void playSoundListener(Sound sound) {
	}



	@Override
	public void animationEnded() {
	}
}
