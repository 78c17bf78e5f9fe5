/*
 * Serves as the launcher menu. Play clears the first-run flag and opens FlaffysActivity, one
 * button opens a link to more apps, and another offers this app's live wallpaper. On creation it
 * also schedules the notification alarm, checks the premium state and fills the cross-promotion
 * list. Back opens the ad wrapper's exit dialog instead of closing directly.
 */
package com.jalbeza.app.fluffy.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.notification.NotificationsBrodcastReceiver;

public class MenuActivity extends BaseActivity {

	private static final String LOGTAG = "talkingfluffy";

	@InjectView(R.id.buttonPlay)
	Button buttonPlay;
	@InjectView(R.id.buttonFunnyApps)
	Button buttonFunnyApps;
	@InjectView(R.id.buttonSetWallpaper)
	Button buttonSetWallpaper;
	@InjectView(R.id.listViewFreeApps)
	ListView listViewFreeApps;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with the launcher
		// style.
		setTheme(R.style.launcher_style);
		setContentView(R.layout.activity_launcher);
		ButterKnife.inject(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		buttonPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the first-run key before launching makes the app treat later runs as no
				// longer first.
				prefs.edit().remove(getString(R.string.isFirstRun)).commit();

				EventTrackingWrapper.sendEventFunctionality("playWithBall", "");

				launchApplication();
			}
		});

		setupPremiumVersion();

		buttonFunnyApps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionality("MyOtherApps", "");
				launchLink(getString(R.string.url_more_other_apps));
			}
		});

		buttonSetWallpaper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTrackingWrapper.sendEventFunctionality("setWallpaper", "");

				// The code first asks the system to preview this app's wallpaper service by
				// component name. If that throws, it opens the general live-wallpaper chooser with
				// a toast telling the user to pick it. If that also fails, only the stack trace is
				// printed.
				try {
					ComponentName componentName = new ComponentName(getPackageName(),
					        "com.jalbeza.app.fluffy.wallpaper.FlaffyWallpaperService");
					Log.d(LOGTAG, "Component name: " + componentName.toString());
					Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
					intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
					startActivity(intent);
				} catch (Exception e) {
					Log.w(LOGTAG, "Failed to start activity: " + e.getMessage());

					try {
						Intent intent = new Intent();
						intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						startActivity(intent);
						Toast.makeText(getApplicationContext(), getString(R.string.toast_choose_wallpaper), Toast.LENGTH_LONG)
						        .show();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		});

		// The notification alarm is set again every time this menu is created.
		NotificationsBrodcastReceiver.SetAlarm(this);

		setupPremiumVersion();

		// Any exception from the premium check is logged, and the menu continues as the
		// non-premium version.
		try {
			checkPremium();
		} catch (Exception e) {
			Log.e(LOGTAG, "Play services not found.");
		}

		loadCrossPromo(listViewFreeApps);
	}

	private void setupPremiumVersion() {
		if (mIsPremium) {
		}
	}

	private void launchHoleGame() {
		startActivity(new Intent(this, GameActivity.class));
	}

	private void launchApplication() {
		startActivity(new Intent(this, FlaffysActivity.class));
	}

	@Override
	protected void fireActivatePremium() {
		// The premium flag is set at once, and the visibility change is posted to the UI thread.
		// The null check skips the change when that field was never set.
		mIsPremium = true;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (buttonMoreFreeApps != null) {
					buttonMoreFreeApps.setVisibility(View.GONE);
				}
			}
		});
	}

	public void onBackPressed() {
		// Back never finishes this activity directly; the ad wrapper's exit dialog handles
		// leaving.
		AdsWrapper.showExitDialog(MenuActivity.this);
	}

}
