/*
 * Robolectric tests of the wallpaper's preference screen. Each test builds the activity, finds a
 * preference by key and calls its listener directly. For the type and hat lists, free values are
 * stored under separate pref keys with a readable summary; paid values are refused, open the
 * payment activity and leave the stored value unchanged.
 */
package com.jalbeza.app.fluffy.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.jalbeza.app.fluffy.AppTest;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.activities.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The wallpaper's settings screen. */
public class WallpaperSettingsTest extends AppTest {

	private void assertPurchaseOpened() {
		// The purchase screen is started from the application context. It carries resourceID, the
		// string it explains.
		Intent payment = shadowOf(app()).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(R.string.getfullversion_info, payment.getIntExtra("resourceID", 0));
	}

	/** Picks value in the list, as its dialog does. */
	private static boolean choose(ListPreference list, String value) {
		// Calls the change listener the way the list's dialog would. Because ListPreference's own
		// saving is bypassed, the stored values under prefFlaffyType and prefFlaffyHat can only
		// come from the listener itself.
		return list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
	}

	@Test
	public void freeChoicesAreKeptAndPaidOnesOpenThePurchaseScreen() {
		FlaffyWallpaperPreferenceActivity settings = Robolectric.buildActivity(FlaffyWallpaperPreferenceActivity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		ListPreference type = (ListPreference) settings.findPreference("select_flaffyType");
		assertTrue(choose(type, "type1"));
		assertEquals("type1", prefs.getString("prefFlaffyType", null));
		assertEquals("White Fluffy", type.getSummary());
		// type2 is paid, so the listener returns false, opens the purchase screen and keeps type1.
		assertFalse(choose(type, "type2"));
		assertPurchaseOpened();
		assertEquals("type1", prefs.getString("prefFlaffyType", null));

		ListPreference hat = (ListPreference) settings.findPreference("select_capFlaffy");
		assertTrue(choose(hat, "cap2.png"));
		assertEquals("cap2.png", prefs.getString("prefFlaffyHat", null));
		assertEquals("Cap 2", hat.getSummary());
		// Hats follow the same rule: cap2.png is free and cap7.png is paid.
		assertFalse(choose(hat, "cap7.png"));
		assertPurchaseOpened();
		assertEquals("cap2.png", prefs.getString("prefFlaffyHat", null));
	}

	@Test
	public void otherAppsOpensItsLinkAndBackEndsTheScreen() {
		FlaffyWallpaperPreferenceActivity settings = Robolectric.buildActivity(FlaffyWallpaperPreferenceActivity.class).setup().get();
		Preference otherApps = settings.findPreference("otherFunnyApps");
		// The link goes out as an ACTION_VIEW intent, started from the settings activity itself,
		// with the url_more_other_apps string as its data.
		otherApps.getOnPreferenceClickListener().onPreferenceClick(otherApps);
		Intent link = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(settings.getString(R.string.url_more_other_apps), link.getDataString());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
