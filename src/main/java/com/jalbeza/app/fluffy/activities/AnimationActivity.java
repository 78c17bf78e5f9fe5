/*
 * Plays an animation full screen: onCreate takes the folder path from the launching intent's
 * INTENT_ANIMATION_DIR extra, builds an AnimationView for it on the application context, and shows
 * it inside a vertical LinearLayout set as the content view.
 */
package com.jalbeza.app.fluffy.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.views.AnimationView;

/**
 * Activity for playing animation
 */
public class AnimationActivity extends Activity {

	private LinearLayout linear;
	private TextView text;
	private AnimationView animationView;
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		
		//Getting path of fluff files
		Intent i = getIntent();
		// getStringExtra returns null when the extra is absent.
		String path = i.getStringExtra(Const.INTENT_ANIMATION_DIR);
		
		animationView = new AnimationView(getApplicationContext(), path);
		linear.addView(animationView);
		setContentView(linear);
	}
}
