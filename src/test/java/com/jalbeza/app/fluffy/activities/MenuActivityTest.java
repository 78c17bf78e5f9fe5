/*
 * Tests MenuActivity through Robolectric. The play and other-apps buttons start the play screen
 * and an ACTION_VIEW link. Set-wallpaper prefers the live-wallpaper preview of the app's service
 * and otherwise falls back to the chooser with a toast. Back asks through a dialog before
 * finishing. The premium check ends unpaid, and opening the menu leaves one daily alarm whose
 * notification opens SplashActivity. Each test builds its own menu, and picker supplies the
 * wallpaper activities the package manager resolves.
 */
package com.jalbeza.app.fluffy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends AppTest {

	/**
	 * setup runs create, start and resume, so views and click listeners exist before any
	 * performClick.
	 */
	private MenuActivity openMenu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void playAndOtherAppsOpenTheirScreens() {
		MenuActivity menu = openMenu();
		menu.findViewById(R.id.buttonPlay).performClick();
		assertEquals(FlaffysActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.buttonFunnyApps).performClick();
		Intent link = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(menu.getString(R.string.url_more_other_apps), link.getDataString());
		// Expects the menu's free-apps list to hold no entries.
		assertEquals(0, ((ListView) menu.findViewById(R.id.listViewFreeApps)).getAdapter().getCount());
	}

	@Test
	public void setWallpaperPreviewsTheServiceOrFallsBackToTheChooser() {
		// With checkActivities on, starting an intent that nothing resolves throws. Only the
		// intents registered below can start, so the menu's choice between them becomes visible.
		shadowOf(app()).checkActivities(true);
		// At first only the chooser resolves, so the first click must take the fallback path.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), picker("LiveWallpaperActivity"));
		MenuActivity menu = openMenu();
		menu.findViewById(R.id.buttonSetWallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
		assertEquals(menu.getString(R.string.toast_choose_wallpaper), ShadowToast.getTextOfLatestToast());

		Intent preview = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// Once the preview action also resolves, the second click must prefer it and name the
		// app's wallpaper service as the component to preview.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(preview, picker("LiveWallpaperChange"));
		menu.findViewById(R.id.buttonSetWallpaper).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(app(), "com.jalbeza.app.fluffy.wallpaper.FlaffyWallpaperService"),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	/**
	 * Builds a resolvable activity entry with the given class name, which is enough for a checked
	 * start of the matching intent to succeed.
	 */
	private static ResolveInfo picker(String name) {
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
		picker.activityInfo.name = name;
		return picker;
	}

	@Test
	public void backAsksBeforeLeaving() {
		MenuActivity menu = openMenu();
		// The first back press only shows the dialog. The negative button must keep the menu open;
		// a second press with the positive button must finish it.
		menu.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs main-looper work posted by the dialog click before the finishing state is checked.
		idle(10);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void thePremiumCheckEndsUnpaid() {
		MenuActivity menu = openMenu();
		// The preference is read with a default of true, so the assertion passes only if the check
		// actually stored false.
		assertFalse(menu.mIsPremium);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(menu.getString(R.string.productIdRemoveAds), true));
	}

	@Test
	public void theReminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
		// Opening the menu twice must still leave one scheduled alarm, so scheduling a second time
		// replaces the first alarm rather than adding one.
		openMenu();
		openMenu();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// Fires the alarm's broadcast by hand. The idle then lets the receiver run on the main
		// looper and post its notification.
		alarm.operation.send();
		idle(100);
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app().getString(R.string.notification_title), shadowOf(notification).getContentTitle());
		// The intent saved in the notification's tap action must point at SplashActivity, the
		// app's launch entry.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
	}
}
