package com.camocode.android.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.camocode.android.common.LogoType;
import com.camocode.android.common.R;

/**
 * Stand-in for the common library's splash base class: shows the splash layout and calls
 * startMainActivity() once the splash time has passed. The tag-manager container is not loaded.
 */
public abstract class BaseSplashScreenActivity extends Activity {

	private static final int SPLASH_TIMEOUT = 2000;

	protected abstract void startMainActivity();

	protected void onCreate(Bundle savedInstanceState, String containerId, int containerResource, LogoType logoType) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startMainActivity();
			}
		}, SPLASH_TIMEOUT);
	}
}
